package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in base for the phone's own content providers, which can't be had here: real rows in an
 * in-memory SQLite database, with change notifications for the app's content observers.
 */
public abstract class InMemoryProvider extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * The CREATE TABLE statements of the provider's tables.
     */
    protected abstract String[] getSchema();

    /**
     * The table a URI addresses.
     */
    protected abstract String getTable(Uri uri);

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : getSchema()) {
            db.execSQL(sql);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = db.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(getTable(uri), selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(getTable(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
