/*
 * Keeps appointment reminders in one SQLite table: an autoincrement id followed by the text
 * columns named in COLUMNS. The two query methods return raw cursors with id first and the COLUMNS
 * in their order, and leave them open for the caller. insert and update map a positional string
 * array onto COLUMNS through toValues.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 预约提醒数据库: one table of reminders. The columns after id are, in order, those of the arrays
 * that insertAlarmColock and updateAlarmColock take.
 */
public class AlarmDataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "reservation_alarm.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "alarm_clock";
	/**
	 * Order matters: index i of an insert or update array goes to COLUMNS[i], and onCreate builds
	 * the table from this list, so reordering it changes both.
	 */
	private static final String[] COLUMNS = { "alarm_time", "alarm_date", "is_open", "hospital",
			"departments", "doctor", "type", "cases", "note", "hospital_id", "doctor_id",
			"department_id" };
	/**
	 * id comes first and the same names as COLUMNS follow, so cursor column 1 matches array index
	 * 0.
	 */
	private static final String SELECT = "SELECT id, alarm_time, alarm_date, is_open, hospital,"
			+ " departments, doctor, type, cases, note, hospital_id, doctor_id, department_id FROM "
			+ TABLE;

	public AlarmDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append(" TEXT");
		}
		// Builds CREATE TABLE alarm_clock (id INTEGER PRIMARY KEY AUTOINCREMENT, alarm_time TEXT,
		// ..., department_id TEXT).
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * All reminders, columns id then those of COLUMNS.
	 */
	public Cursor selectAlarmColock() {
		return getReadableDatabase().rawQuery(SELECT + " ORDER BY id", null);
	}

	/**
	 * The reminder with this id, same columns as selectAlarmColock.
	 */
	public Cursor getAlarmColock(String id) {
		return getReadableDatabase().rawQuery(SELECT + " WHERE id = ?", new String[] { id });
	}

	/**
	 * @return the new row's id, -1 on failure
	 */
	public long insertAlarmColock(String[] values) {
		return getWritableDatabase().insert(TABLE, null, toValues(values));
	}

	public void updateAlarmColock(String id, String[] values) {
		getWritableDatabase().update(TABLE, toValues(values), "id = ?", new String[] { id });
	}

	public void deleteAlarmColock(String id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { id });
	}

	private ContentValues toValues(String[] values) {
		ContentValues cv = new ContentValues();
		// Stops at the shorter array. A short array leaves the later columns out, so insert stores
		// them as null and update leaves them unchanged, and extra values are ignored. For an
		// array of 3, only alarm_time, alarm_date and is_open are written.
		for (int i = 0; i < COLUMNS.length && i < values.length; i++) {
			cv.put(COLUMNS[i], values[i]);
		}
		return cv;
	}
}
