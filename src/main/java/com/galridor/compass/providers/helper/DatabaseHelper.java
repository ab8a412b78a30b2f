/*
 * Base helper for the single SQLite file xcompass.db, version 10, which both table helpers share.
 * Each subclass names two tables. onCreate runs both create statements, and onUpgrade drops both
 * tables and then reruns onCreate, so any version change discards all stored rows.
 */
package com.galridor.compass.providers.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

	protected static final String DATABASE_NAME = "xcompass.db";
	protected static final int DATABASE_VERSION = 10;

	public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		
	}

	abstract protected String getCreateStatement();
	abstract protected String getCreateStatement2();

	abstract protected String getTableName();
	abstract protected String getTableName2();

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(getCreateStatement());
		database.execSQL(getCreateStatement2());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ListMocDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to " + newVersion
						+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + getTableName());
		db.execSQL("DROP TABLE IF EXISTS " + getTableName2());

		// Recreating after the drops leaves both tables present but empty at the new version.
		onCreate(db);
	}
}
