package com.gp.android.watchface.project;

/**
 * Settings テーブルデータクラス
 * 
 * 
 */
public class TableSettigs {

	//level1
	private int mType;

	//level2
	private int mStyle;

	/**
	 * コンストラクタ
	 * @param type
	 * @param style
	 */
	public TableSettigs(int type, int style) {
		// Holds the type and style of one settings row as given, with no range check.
		mType = type;
		mStyle = style;
	}

	/**
	 * TYPEのゲット
	 * 
	 * @return　int
	 */
	public int getType() {
		return mType;
	}

	/**
	 * STYLEのゲット
	 * @return int
	 */
	public int getStyle() {
		return mStyle;
	}

}
