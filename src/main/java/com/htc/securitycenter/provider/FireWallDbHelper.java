/*
 * SQLite helper for securitycenter.db at schema version 1, holding one firewall table keyed by _id
 * with package name, uid, two preference columns and three interface columns. getInstance hands
 * out one shared helper. Any version change, up or down, drops the table and recreates it empty,
 * so existing rows are lost.
 */
package com.htc.securitycenter.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FireWallDbHelper extends SQLiteOpenHelper
{
	private static FireWallDbHelper instance = null;

	private FireWallDbHelper(Context context)
	{
		super(context, "securitycenter.db", null, 1);
	}

	/**
	 * Synchronized so two first calls cannot each build a helper; the context passed on later
	 * calls is ignored.
	 */
	public static synchronized FireWallDbHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FireWallDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS firewall (_id INTEGER PRIMARY KEY,packagename TEXT,uid INTEGER,pref_wifi INTEGER,pref_mobile INTEGER,interface_wifi INTEGER,interface_mobile_1 INTEGER,interface_mobile_2 INTEGER)");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS firewall");
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS firewall");
		onCreate(db);
	}
}
