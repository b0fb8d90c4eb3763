/*
 * Holds one preview entry: its image resource ids and whether it matches the saved setting. The
 * nested generator reads the saved type and style once, then builds six entries in pager order:
 * positions 0 to 5 are type 1 styles 1 and 2, type 2 styles 1 and 2, and type 3 styles 1 and 2.
 * This is the same order in which updateSetting maps positions. getSettingStatus marks an entry as
 * set only when both its type and its style equal the saved pair.
 */
package com.gp.android.watchface.project;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 設定DATA
 * 
 */
public class MoonWatchFaceData {

	private static String TAG = "MoonWatchFaceData";

	//ベースリソースID
	private int mBaseResId;

	//情報ewatchFaceリソースID
	private int mWatchFaceResId;

	//設定フラグ
	private boolean mSetting;

	/**
	 * コンストラクタ
	 * 
	 * @param baseResid
	 * @param setting
	 */
	public MoonWatchFaceData(int baseResid, int watchFaceResId, boolean setting) {
		// Every entry built by the generator passes the same preview drawable for both resource
		// ids.
		mBaseResId = baseResid;
		mWatchFaceResId = watchFaceResId;
		mSetting = setting;
	}

	/**
	 * ベースリソースＩＤをゲットする
	 * 
	 * @return int
	 */
	public int getBaseResId() {
		return mBaseResId;
	}

	/**
	 * 情報featchリソースＩＤをゲットする
	 * @return int
	 */
	public int getWatchFaceResId() {
		return mWatchFaceResId;
	}

	/**
	 * setting情報をゲットする
	 * @return boolean
	 */
	public boolean getSetting() {
		return mSetting;
	}

	/**
	 * Class MoonWatchFaceDataGeneRator
	 */
	static public class MoonWatchFaceDataGenerator {

		/**
		 * createData
		 * 
		 * @param context
		 * @return List<MoonwatchFaceData>
		 */
		public static List<MoonWatchFaceData> createData(Context context) {

			// Read once for all six entries. With no saved row, this is type 1 style 1, so entry 0
			// is marked as set.
			TableSettigs tableSettings = DatabaseAccess.getSettings(context);

			List<MoonWatchFaceData> dataList = new ArrayList<MoonWatchFaceData>();

			//DataCreate
			dataList.add(new MoonWatchFaceData(R.drawable.preview_01, R.drawable.preview_01, getSettingStatus(
					Constants.TYPE_1,
					Constants.TYPE_1_STYLE_1, tableSettings)));

			// The list order here must match the position cases in the adapter's updateSetting, or
			// a button would save a different face from the one it shows.
			dataList.add(new MoonWatchFaceData(R.drawable.preview_02, R.drawable.preview_02, getSettingStatus(
					Constants.TYPE_1,
					Constants.TYPE_1_STYLE_2, tableSettings)));

			dataList.add(new MoonWatchFaceData(R.drawable.preview_03, R.drawable.preview_03, getSettingStatus(
					Constants.TYPE_2,
					Constants.TYPE_2_STYLE_1, tableSettings)));

			dataList.add(new MoonWatchFaceData(R.drawable.preview_04, R.drawable.preview_04, getSettingStatus(
					Constants.TYPE_2,
					Constants.TYPE_2_STYLE_2, tableSettings)));

			dataList.add(new MoonWatchFaceData(R.drawable.preview_05, R.drawable.preview_05, getSettingStatus(
					Constants.TYPE_3,
					Constants.TYPE_3_STYLE_1, tableSettings)));

			dataList.add(new MoonWatchFaceData(R.drawable.preview_06, R.drawable.preview_06, getSettingStatus(
					Constants.TYPE_3,
					Constants.TYPE_3_STYLE_2, tableSettings)));

			return dataList;
		}

		/**
		 * 設定ステータスのゲット
		 * 
		 * @param type
		 * @param style
		 * @return boolean
		 */
		private static boolean getSettingStatus(int type, int style, TableSettigs tableSettings) {
			boolean result = false;

			// Both values must match, because style numbers repeat across types. Example: a saved
			// pair of type 2 and style 1 marks only entry 2, even though entries 0 and 4 also use
			// style 1.
			if (tableSettings.getType() == type && tableSettings.getStyle() == style) {
				result = true;
			}

			return result;
		}
	}

}
