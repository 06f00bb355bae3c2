package com.android.providers;

import android.net.Uri;

/**
 * Stand-in for the phone's call log provider (content://call_log/calls).
 */
public class CallLogProvider extends InMemoryProvider {

    @Override
    protected String[] getSchema() {
        return new String[] {
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                        + " geocoded_location TEXT, name TEXT, type INTEGER)"
        };
    }

    @Override
    protected String getTable(Uri uri) {
        // Ignores any id appended to the URI, which the platform call log provider filters rows
        // by.
        return "calls";
    }
}
