/*
 * Wraps a SQLite table of saved calculation records and maps its rows to ListCalcSDTO objects for
 * insert, update, delete and listing. open must be called before any other method, because it
 * assigns the database handle they all use. close releases that handle through the helper. Rows
 * are read back by cursorToObject, which depends on the column order in allColumns.
 */
package com.galridor.compass.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galridor.compass.providers.helper.CalcSDatabaseHelper;
import com.galridor.model.ListCalcSDTO;

import java.util.ArrayList;
import java.util.List;

public class CalcSDatabase {

	// Database fields
	private SQLiteDatabase database;
	private CalcSDatabaseHelper dbHelper;
	/**
	 * Order matters: cursorToObject reads these by index, so 0 is _id, 1 filename, 2 calcs, 3
	 * calcc and 4 title.
	 */
	private String[] allColumns = { "_id",
			"filename",
			"calcs",
			"calcc",
			"title" };

	public CalcSDatabase(Context context) {
		dbHelper = new CalcSDatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public ListCalcSDTO createRecord(ListCalcSDTO sdto) {
		ContentValues values = new ContentValues();
		values.put("filename", sdto.getFileName());
		values.put("calcs", sdto.getCalcs());
		values.put("calcc", sdto.getCalcc());
		values.put("title", sdto.getTitle());
		// The new row is queried back by its generated id so that the returned object carries that
		// _id.
		long insertId = database
				.insert("calcs_table", null, values);
		Cursor cursor = database.query("calcs_table",
				allColumns, "_id = " + insertId,
				null, null, null, null);
		cursor.moveToFirst();
		ListCalcSDTO newRecord = cursorToObject(cursor);
		cursor.close();
		return newRecord;
	}
	
	public void updateTitle(ListCalcSDTO sdto) {
		ContentValues values = new ContentValues();
		values.put("title", sdto.getTitle());
		long id = sdto.getId();
		database.update("calcs_table", values, "_id = " + id, null);
	}
	
	public void updateDienTichChuVi(String fileName, double calcs, double calcc) {
		ContentValues values = new ContentValues();
		values.put("calcs", calcs);
		values.put("calcc", calcc);
		// Matches by filename rather than id, so every row with that name gets the new calcs and
		// calcc values.
		database.update("calcs_table", values, "filename = ?", new String[] { String.valueOf(fileName) });
	}

	public void deleteRecord(ListCalcSDTO sdto) {
		long id = sdto.getId();
		System.out.println("Comment deleted with id: " + id);
		database.delete("calcs_table",
				"_id = " + id, null);
	}

	public List<ListCalcSDTO> getAllRecords() {
		List<ListCalcSDTO> records = new ArrayList<ListCalcSDTO>();

		Cursor cursor = database.query("calcs_table",
				allColumns, null, null, null, null, null);

		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ListCalcSDTO record = cursorToObject(cursor);
			records.add(record);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return records;
	}

	private ListCalcSDTO cursorToObject(Cursor cursor) {
		ListCalcSDTO sdto = new ListCalcSDTO();
		sdto.setId(cursor.getLong(0));
		sdto.setFileName(cursor.getString(1));
		sdto.setTitle(cursor.getString(4));
		sdto.setCalcs(cursor.getFloat(2));
		sdto.setCalcc(cursor.getFloat(3));
		return sdto;
	}
}
