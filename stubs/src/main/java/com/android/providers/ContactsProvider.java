package com.android.providers;

import android.net.Uri;

/**
 * Stand-in for the phone's contacts provider (content://com.android.contacts): phone numbers
 * (data/phones, number in data1) with their send_to_voicemail flag, and the blacklist
 * (blacknumbers) with a number column.
 */
public class ContactsProvider extends InMemoryProvider {

    @Override
    protected String[] getSchema() {
        return new String[] {
                "CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, data1 TEXT,"
                        + " send_to_voicemail INTEGER DEFAULT 0)",
                "CREATE TABLE blacknumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT)"
        };
    }

    @Override
    protected String getTable(Uri uri) {
        return "blacknumbers".equals(uri.getPathSegments().get(0)) ? "blacknumbers" : "phones";
    }
}
