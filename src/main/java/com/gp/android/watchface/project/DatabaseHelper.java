/*
 * Opens the digitalwatch.sqlite database at version 1 and, when the database is first created,
 * builds its schema from the create.sql asset. onCreate reads the asset as Shift_JIS text, splits
 * it on semicolons and runs each non-blank piece as its own statement. onUpgrade only logs, so
 * raising DATABASE_VERSION would change nothing in the schema.
 */
package com.gp.android.watchface.project;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * データーベースヘルパークラス
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";

	private static final String DATABASE_NAME = "digitalwatch.sqlite";
	private static final int DATABASE_VERSION = 1;

	private static final String SQL_FILENAME = "create.sql";

	/**
	 * Taken from the context in the constructor and used only by createSql to open create.sql.
	 */
	private AssetManager mAssetManager;
	private Context mContext;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.d(TAG, "DatabaseHelper : ");

		mContext = context;
		mAssetManager = mContext.getResources().getAssets();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate : ");

		createSql(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade : oldVersion[" + oldVersion + "] newVersion[" + newVersion + "]");

		/**
		 * TODO アップグレードは必要に応じてここに記述すること
		 * 本アプリケーションはupgradeのケーズは無い
		 */

	}

	/**
	 * Create sql
	 * 
	 * @param db
	 */
	private void createSql(SQLiteDatabase db) {
		Log.d(TAG, "createSql ");

		try {
			InputStream inputStream;
			inputStream = mAssetManager.open(SQL_FILENAME);

			// Statements are split on every ";", so the script must not contain semicolons inside
			// string literals or comments.
			String[] sqls = readFile(inputStream).split(";");

			for (String sql : sqls) {
				// Blank pieces are skipped, such as the text after the last semicolon. The split
				// removed the ";", so it is added back for execSQL.
				if (!sql.trim().equals("")) {
					Log.v(TAG, "onCreate : sql is " + sql);
					db.execSQL(sql + ";");
				}
			}
		} catch (Exception e) {
			// A missing asset or a failing statement is only logged; any statements after the
			// failing one do not run.
			Log.e(TAG, "createSql : Exception is " + e.getLocalizedMessage());
		}
	}

	/**
	 * ファイルを読み込む
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	private String readFile(InputStream inputStream) throws IOException {
		Log.d(TAG, "readFile : ");

		BufferedReader bufferedReader = null;
		try {
			// The asset is decoded as Shift_JIS. Each line gets its "\n" back so that statements
			// spread over several lines keep a separator between tokens.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "SJIS"));
			StringBuilder stringBuilder = new StringBuilder();
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}

			return stringBuilder.toString();

		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
	}
}
