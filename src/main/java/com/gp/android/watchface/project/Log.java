/*
 * Forwards debug, verbose and error messages to android.util.Log, passing the tag and text through
 * unchanged.
 */
package com.gp.android.watchface.project;

/**
 * ログ出力
 * 
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

}
