/*
 * Stores search keywords per type in a local SQLite table and reads them back ordered by use.
 * getService opens a fresh writable database through the nested helper on every call, and
 * addKeyword, exists, getHistoryKeywords and cleanTable all share that one handle. addKeyword
 * closes the handle when it finishes, so a new service must be obtained before any further query.
 * exists also bumps the stored use count of a matching row, which gives getHistoryKeywords its
 * most-used-first order.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 搜索关键词数据库服务操作
 * 
 */
public class KeywordService {
	public static final String DB_NAME = "webshow.db";
	/**
	 * Raising this version makes the helper drop and recreate the table, discarding all stored
	 * keywords.
	 */
	public static final int DB_VERSION = 3;
	public static final String TABLE = "table_coupon_search_keywords";
	public static final String TAG = "KeywordService";

	private Context context = null;
	private KeywordSQLiteHelper helper = null;
	private SQLiteDatabase db = null;

	/**
	 * 打开数据库
	 * 
	 * @param context
	 */
	private KeywordService(Context context) {
		this.context = context;
		this.helper = new KeywordSQLiteHelper(this.context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 获取实例
	 */
	public static KeywordService getService(Context context) {
		return new KeywordService(context);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 记录搜索关键词，完成后关闭数据库
	 * 
	 * @param ctype
	 * @param ckey
	 */
	public boolean addKeyword(String ctype, String ckey) {
		boolean result = true;
		// exists has already added one to ctimes for a matching row, so a repeated keyword only
		// needs the database closed.
		if (exists(ctype, ckey)) {
			closeDB();
		} else {
			ContentValues cv = new ContentValues();
			cv.put("ctype", ctype);
			cv.put("ckey", ckey);
			cv.put("ctimes", 1);
			// dateline is the insertion time in milliseconds and breaks ties between equal ctimes
			// in getHistoryKeywords.
			cv.put("dateline", System.currentTimeMillis());
			// result stays false if the insert throws, so the caller sees the failure.
			result = false;
			try {
				db.insertOrThrow(TABLE, null, cv);
				result = true;
			} catch (SQLException e) {
				Log.e(TAG, "添加搜索关键词失败", e);
			}
			closeDB();
		}
		return result;
	}

	/**
	 * 获取历史搜索关键字
	 * 
	 * @param ctype
	 */
	public String[] getHistoryKeywords(String ctype) {
		Cursor cursor;
		// A null or "0" type returns keywords of every type; the distinct query collapses a
		// keyword stored under several types into one entry.
		if ("0".equals(ctype) || ctype == null) {
			cursor = db.query(true, TABLE, new String[] { "ckey" }, null, null,
					null, null, "ctimes desc, dateline desc", null);
		} else {
			cursor = db.query(true, TABLE,
					new String[] { "ckey" }, "ctype = ?",
					new String[] { ctype }, null, null,
					"ctimes desc, dateline desc", null);
		}
		// An empty result gives a zero-length array, not null.
		int count = cursor.getCount();
		String[] keywords = new String[count];
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			keywords[i] = cursor.getString(0);
		}
		cursor.close();
		return keywords;
	}

	/**
	 * 查询关键词是否存在，存在时搜索次数加一
	 * 
	 * @param ctype
	 * @param ckey
	 */
	public boolean exists(String ctype, String ckey) {
		Cursor cursor = db.query(TABLE, new String[] { "ctimes" }, "ctype = ? and ckey = ?",
				new String[] { ctype, ckey }, null, null, null);
		boolean b = cursor.moveToFirst();
		if (b) {
			ContentValues cv = new ContentValues();
			// For example, a stored ctimes of 3 becomes 4 before the method returns true.
			cv.put("ctimes", cursor.getInt(0) + 1);
			db.update(TABLE, cv, "ctype = ? and ckey = ?", new String[] { ctype, ckey });
		}
		cursor.close();
		return b;
	}

	public void cleanTable() {
		String sql = "";
		try {
			sql = "delete from '" + TABLE + "'";
			db.execSQL(sql);
			sql = "select * from sqlite_sequence";
			db.execSQL(sql);
			// Resetting the sequence row makes the autoincrement _id start again from 1 after the
			// table is emptied; any failure is only logged.
			sql = "update sqlite_sequence set seq=0 where name='" + TABLE + "'";
			db.execSQL(sql);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
	}

	static class KeywordSQLiteHelper extends SQLiteOpenHelper {
		public KeywordSQLiteHelper(Context ctx) {
			super(ctx, DB_NAME, null, DB_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "create table "
					+ TABLE
					+ "(_id integer primary key autoincrement,ctype text,ckey text,ctimes number,dateline text)";
			db.execSQL(sql);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			super.onOpen(db);
			String sql = "drop table if exists " + TABLE;
			db.execSQL(sql);
			this.onCreate(db);
		}
	}
}
