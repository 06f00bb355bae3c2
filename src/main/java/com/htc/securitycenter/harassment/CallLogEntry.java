/*
 * Carries one call-log row as CallSmsHelper reads it; the constructor fixes every field except the
 * name, which setName can replace after the entry is built.
 */
package com.htc.securitycenter.harassment;

/**
 * One call-log row read by CallSmsHelper. type is a CallLog.Calls type: 1 incoming, 2 outgoing,
 * 3 missed.
 */
public class CallLogEntry {
    private int id;
    private String number;
    private long date;
    private String geocodedLocation;
    private String name;
    private int type;

    public CallLogEntry(int id, String number, long date, String geocodedLocation, String name,
            int type) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.geocodedLocation = geocodedLocation;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    /**
     * The only mutator, so a caller can change the shown name without building a new entry, and
     * the rest of the row stays as read.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
