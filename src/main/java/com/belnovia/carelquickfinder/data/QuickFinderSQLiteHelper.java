package com.belnovia.carelquickfinder.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the language database that MainActivity copied from the assets under the same name; the
 * copy already holds the schema and the rows, so nothing is created or upgraded here.
 */
public class QuickFinderSQLiteHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	public QuickFinderSQLiteHelper(Context context, String databaseName) {
		// The copied file has the schema already. If its user_version is 0, SQLiteOpenHelper calls
		// the empty onCreate and then marks it 1. A higher DATABASE_VERSION would reach the empty
		// onUpgrade.
		super(context, databaseName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
