/*
 * Carries one message row as CallSmsHelper reads it; the constructor sets all five fields, nothing
 * changes them afterwards, and only id, number, body and date have getters.
 */
package com.htc.securitycenter.harassment;

/**
 * One blocked message read from the SMS provider by CallSmsHelper.
 */
public class SmsEntry {
    private int id;
    private String number;
    private String body;
    private long date;
    private int category;

    public SmsEntry(int id, String number, String body, long date, int category) {
        this.id = id;
        this.number = number;
        this.body = body;
        this.date = date;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }
}
