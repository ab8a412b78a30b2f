/*
 * Defines the calcs_table schema and plugs it into DatabaseHelper as the primary table, with the
 * listmoc table as the secondary one. Both helpers return each other's create statement and table
 * name. So opening the database through either one creates both tables, and an upgrade through
 * either one drops and recreates both.
 */
package com.galridor.compass.providers.helper;

import android.content.Context;

public class CalcSDatabaseHelper extends DatabaseHelper {

	// Database table
	public static final String TABLE_NAME = "calcs_table";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_FILENAME = "filename";
	public static final String COLUMN_TITLE = "title";
	/**
	 * calcs and calcc are nullable real columns; only filename is declared not null.
	 */
	public static final String COLUMN_CALCS = "calcs";
	public static final String COLUMN_CALCC = "calcc";

	// Database creation SQL statement
	public static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_FILENAME
			+ " text not null, " + COLUMN_CALCS + " real, " + COLUMN_CALCC
			+ " real, " + COLUMN_TITLE + " text " + ");";

	public CalcSDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION);
	}

	@Override
	protected String getCreateStatement() {
		return DATABASE_CREATE;

	}
	@Override
	protected String getCreateStatement2() {
		return ListMocDatabaseHelper.DATABASE_CREATE;
	}
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
	@Override
	protected String getTableName2() {
		return ListMocDatabaseHelper.TABLE_NAME;
	}

}
