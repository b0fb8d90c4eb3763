/*
 * Saves and reads three one-row tables in the app's SQLite database: the chosen watch face type
 * and style, the device name and OS version, and a sent flag. Each method opens its own database
 * through DatabaseHelper, runs one query, and closes the cursor and the database in finally.
 * Writers query the whole table, then update the row with _id 1 if any row exists and insert
 * otherwise. Readers fetch _id 1. Every method is static synchronized, so calls through this class
 * run one at a time, and each exception is logged and swallowed.
 */
package com.gp.android.watchface.project;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * データーベースアクセスクラス
 * 
 */
public class DatabaseAccess {
	/** TAG */
	private static final String TAG = "DatabaseAccess";

	/** テーブル名 */
	private static final String TABLE_SETTINGS = "tbl_settings";
	private static final String TABLE_DEVICE_INFO = "tbl_device_info";
	private static final String TABLE_SEND_DATA = "tbl_send_data";

	/** テーブルカラム */
	private static final String[] COLUMN_TABLE_SETTINGS = { "_id", "type", "style" };
	/**
	 * Queries receive clones of these static projection arrays, so no caller ever gets the shared
	 * arrays themselves.
	 */
	private static final String[] COLUMN_TABLE_DEVICE_INFO = { "_id", "name", "os_version" };
	private static final String[] COLUMN_TABLE_SEND_DATA = { "_id", "send" };

	/**
	 * Settings update
	 * 
	 * @param context
	 */
	public synchronized static void updateSettings(Context context, int type, int style) {
		Log.d(TAG, "updateSettings : type [" + type + "] style [" + style + "]");

		SQLiteDatabase db = null;
		Cursor cursor = null;
		ContentValues cv = new ContentValues();

		try {
			db = new DatabaseHelper(context).getWritableDatabase();

			//データーベースからデーターを取り出す
			cursor = db.query(TABLE_SETTINGS, COLUMN_TABLE_SETTINGS.clone(), null, null, null, null, null);

			// The values are filled in before the branch because the update path and the insert
			// path both use them.
			cv.put("type", type);
			cv.put("style", style);
			// An empty table means this is the first save, so the row is inserted. After that,
			// every save overwrites the row with _id 1, which is the row that getSettings reads.
			if (cursor != null && cursor.getCount() > 0) {
				Log.v(TAG, "updateSettings : cursor.getCount() is " + cursor.getCount());
				//２回目以降の場合
				db.update(TABLE_SETTINGS, cv, "_id = ?", new String[] { "1" });

			} else {

				Log.v(TAG, "updateNotificaitonStatus : insert");
				db.insert(TABLE_SETTINGS, null, cv);

			}

		} catch (Exception e) {
			Log.e(TAG, "updateSettings : Exception is " + e.getLocalizedMessage());
		} finally {

			//CurrentValueClear
			if (cv != null)
				cv.clear();

			//離す
			if (cursor != null)
				cursor.close();

			//データーベース
			if (db != null)
				db.close();

		}
	}

	/**
	 * Settings getter
	 * 
	 * @param context
	 * @return TableSettigs
	 */
	public synchronized static TableSettigs getSettings(Context context) {
		// Stays null if the query throws, so in that case callers receive null rather than the
		// default pair.
		TableSettigs tableSettings = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {

			db = new DatabaseHelper(context).getReadableDatabase();
			cursor = db.query(TABLE_SETTINGS, COLUMN_TABLE_SETTINGS.clone(), "_id = ?", new String[] { "1" }, null,
					null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int style = cursor.getInt(cursor.getColumnIndex("style"));

				tableSettings = new TableSettigs(type, style);

			} else {
				// With no saved row yet, the default is type 1 style 1. That marks the first pager
				// entry as set in MoonWatchFaceData.createData.
				tableSettings = new TableSettigs(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);
			}

		} catch (Exception e) {
			Log.e(TAG, "TableSettigs : Exception is " + e.getLocalizedMessage());
		} finally {

			//離す
			if (cursor != null)
				cursor.close();

			//データーベース
			if (db != null)
				db.close();

		}

		return tableSettings;
	}

	/**
	 * デバイス情報の保存
	 * 
	 * @param context
	 */
	public synchronized static void setDeviceInfo(Context context, String name, String osversion) {
		// Uses the same insert-first, then update _id 1 pattern as updateSettings, with name and
		// os_version as the values.
		Log.d(TAG, "setDeviceInfo : name " + name);

		SQLiteDatabase db = null;
		Cursor cursor = null;
		ContentValues cv = new ContentValues();

		try {
			db = new DatabaseHelper(context).getWritableDatabase();

			//データーベースからデーターを取り出す
			cursor = db.query(TABLE_DEVICE_INFO, COLUMN_TABLE_DEVICE_INFO.clone(), null, null, null, null, null);

			cv.put("name", name);
			cv.put("os_version", osversion);

			if (cursor != null && cursor.getCount() > 0) {
				Log.v(TAG, "setDeviceInfo : cursor.getCount() is " + cursor.getCount());
				//２回目以降の場合
				db.update(TABLE_DEVICE_INFO, cv, "_id = ?", new String[] { "1" });

			} else {

				Log.v(TAG, "setDeviceInfo : insert");
				db.insert(TABLE_DEVICE_INFO, null, cv);

			}

		} catch (Exception e) {
			Log.e(TAG, "setDeviceInfo : Exception is " + e.getLocalizedMessage());
		} finally {

			//CurrentValueClear
			if (cv != null)
				cv.clear();

			//離す
			if (cursor != null)
				cursor.close();

			//データーベース
			if (db != null)
				db.close();

		}
	}

	/**
	 * デバイスnameの取得
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static String getDeviceName(Context context) {
		// "none" is also the adapter's fallback key, so a device name that was never saved gets
		// the default round frame.
		String name = "none";

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {

			db = new DatabaseHelper(context).getReadableDatabase();
			cursor = db.query(TABLE_DEVICE_INFO, COLUMN_TABLE_DEVICE_INFO.clone(), "_id = ?", new String[] { "1" },
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Only the name column is read; the OS version saved by setDeviceInfo has no
				// reader in this class.
				name = cursor.getString(cursor.getColumnIndex("name"));
			}

		} catch (Exception e) {
			Log.e(TAG, "getDeviceName : Exception is " + e.getLocalizedMessage());
		} finally {

			//離す
			if (cursor != null)
				cursor.close();

			//データーベース
			if (db != null)
				db.close();

		}

		return name;
	}

	/**
	 * 送信済みフラグの保存
	 * 
	 * @param context
	 */
	public synchronized static void setSendData(Context context) {
		// The same single-row insert-or-update pattern, on the send flag table.
		Log.d(TAG, "setSendData : ");

		SQLiteDatabase db = null;
		Cursor cursor = null;
		ContentValues cv = new ContentValues();

		try {
			db = new DatabaseHelper(context).getWritableDatabase();
			cursor = db.query(TABLE_SEND_DATA, COLUMN_TABLE_SEND_DATA.clone(), null, null, null, null, null);

			// The flag is always written as 1; this class never writes a value that clears it.
			cv.put("send", 1);

			if (cursor != null && cursor.getCount() > 0) {
				db.update(TABLE_SEND_DATA, cv, "_id = ?", new String[] { "1" });
			} else {
				db.insert(TABLE_SEND_DATA, null, cv);
			}

		} catch (Exception e) {
			Log.e(TAG, "setSendData : Exception is " + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * 送信済みフラグの取得
	 * 
	 * @param context
	 * @return true once setSendData has run
	 */
	public synchronized static boolean getSendData(Context context) {
		boolean send = false;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = new DatabaseHelper(context).getReadableDatabase();
			cursor = db.query(TABLE_SEND_DATA, COLUMN_TABLE_SEND_DATA.clone(), "_id = ?", new String[] { "1" },
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Any nonzero value counts as sent. If there is no row or the query throws, send
				// keeps its false default.
				send = cursor.getInt(cursor.getColumnIndex("send")) != 0;
			}

		} catch (Exception e) {
			Log.e(TAG, "getSendData : Exception is " + e.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return send;
	}

}
