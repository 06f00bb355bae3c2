package com.android.providers;

import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS provider (content://sms) as the app reads it: the query parameter
 * "category" selects messages by their htc_category column.
 */
public class SmsProvider extends InMemoryProvider {

    @Override
    protected String[] getSchema() {
        return new String[] {
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
                        + " date INTEGER, htc_category INTEGER)"
        };
    }

    @Override
    protected String getTable(Uri uri) {
        // Every path reads the whole table; the platform SMS provider narrows paths such as inbox
        // or sent by message type.
        return "sms";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String category = uri.getQueryParameter("category");
        if (category != null) {
            selection = "htc_category = ?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = category;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
