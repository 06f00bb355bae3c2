/*
 * Exposes the firewall table through a content provider, using a UriMatcher to route each call
 * either to the whole table (firewall) or to one package's rows (firewall/<package>). On the
 * per-package path, the caller's selection and arguments are replaced by a packagename match on
 * the last path segment. The helper obtained in onCreate supplies the database for every
 * operation, and each query ties its cursor to the request URI for change notifications.
 */
package com.htc.securitycenter.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FireWallProvider extends ContentProvider
{
	public static final Uri BASE_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
			.authority("com.htc.securitycenter").build();

	public static final Uri FIREWALL_URI = Uri.withAppendedPath(BASE_URI, "firewall");

	/**
	 * Match codes returned by uriMatcher; any other URI yields NO_MATCH and falls to the default
	 * branches, which throw.
	 */
	private static final int FIREWALL_ALL = 100;

	private static final int FIREWALL_APP = 101;

	private FireWallDbHelper dbHelper = null;

	private static final UriMatcher uriMatcher;

	static
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.htc.securitycenter", "firewall", FIREWALL_ALL);
		uriMatcher.addURI("com.htc.securitycenter", "firewall/*", FIREWALL_APP);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		switch (uriMatcher.match(uri))
		{
			case FIREWALL_ALL:
			{
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				return db.delete("firewall", selection, selectionArgs);
			}
			case FIREWALL_APP:
			{
				// For a path ending firewall/com.example.app the last segment is com.example.app,
				// so only that package's rows are deleted; selection and selectionArgs are ignored
				// here.
				String packagename = uri.getLastPathSegment();
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				return db.delete("firewall", "packagename =?", new String[] { packagename });
			}
			default:
			{
				throw new IllegalArgumentException("Unknow uri to update to provider: " + uri);
			}
		}
	}

	@Override
	public String getType(Uri uri)
	{
		switch (uriMatcher.match(uri))
		{
			case FIREWALL_ALL:
				// Returns the generic directory and item base types with no subtype.
				return ContentResolver.CURSOR_DIR_BASE_TYPE;
			case FIREWALL_APP:
				return ContentResolver.CURSOR_ITEM_BASE_TYPE;
		}
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		// The URI is not matched here: any URI inserts into the firewall table, and
		// CONFLICT_REPLACE swaps out an existing row with the same _id instead of failing. A
		// negative row id means the insert failed and leads to the exception below.
		long rowId = db.insertWithOnConflict("firewall", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (rowId >= 0L)
			return ContentUris.withAppendedId(uri, rowId);
		throw new IllegalArgumentException("Unknow uri to insert to provider: " + uri);
	}

	@Override
	public boolean onCreate()
	{
		this.dbHelper = FireWallDbHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor;
		switch (uriMatcher.match(uri))
		{
			case FIREWALL_ALL:
			{
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();
				cursor = db.query("firewall", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			}
			case FIREWALL_APP:
			{
				String packagename = uri.getLastPathSegment();
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();
				cursor = db.query("firewall", projection, "packagename =?", new String[] { packagename }, null,
						null, sortOrder);
				break;
			}
			default:
			{
				throw new IllegalArgumentException("Unknow uri to query provider: " + uri);
			}
		}
		// Binds the cursor to the request URI, so a notifyChange on that URI reaches the cursor's
		// observers.
		if (cursor != null)
		{
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		switch (uriMatcher.match(uri))
		{
			case FIREWALL_ALL:
			{
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				return db.update("firewall", values, selection, selectionArgs);
			}
			case FIREWALL_APP:
			{
				String packagename = uri.getLastPathSegment();
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				return db.update("firewall", values, "packagename =?", new String[] { packagename });
			}
			default:
			{
				throw new IllegalArgumentException("Unknow uri to update to provider: " + uri);
			}
		}
	}
}
