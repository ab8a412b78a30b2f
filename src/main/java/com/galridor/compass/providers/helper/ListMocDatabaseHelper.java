/*
 * Defines the listmoc table and registers it with DatabaseHelper as the primary table, with
 * calcs_table second. Each row has a required filename, an isdefault flag and a title. It mirrors
 * the calcs helper in reverse, so either helper creates or rebuilds the same two tables.
 */
package com.galridor.compass.providers.helper;

import android.content.Context;

public class ListMocDatabaseHelper extends DatabaseHelper {

	// Database table
	public static final String TABLE_NAME = "listmoc";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_FILENAME = "filename";
	public static final String COLUMN_TITLE = "title";
	/**
	 * SQLite gives a column declared boolean numeric affinity, so isdefault holds numbers rather
	 * than a separate boolean type.
	 */
	public static final String COLUMN_ISDEFAULT = "isdefault";

	// Database creation SQL statement
	
	public static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_FILENAME
			+ " text not null, " + COLUMN_ISDEFAULT + " boolean, "
			+ COLUMN_TITLE + " text );";


	public ListMocDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION);
	}

	@Override
	protected String getCreateStatement() {
		return DATABASE_CREATE;
	}
	
	@Override
	protected String getCreateStatement2() {
		return CalcSDatabaseHelper.DATABASE_CREATE;
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getTableName2() {
		return CalcSDatabaseHelper.TABLE_NAME;
	}


}
