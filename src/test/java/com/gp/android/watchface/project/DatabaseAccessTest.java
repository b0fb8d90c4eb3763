/*
 * Robolectric tests on the SQLite layer. They cover the tables created on first open, the single
 * settings row that decides which chooser page is flagged as set, and the device-info data that
 * keeps the latest model.
 */
package com.gp.android.watchface.project;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Concatenates the indices of the flagged pages. For example it gives "3" when only page 3 is
	 * flagged, "" when none is, and "03" if two were, so a duplicate flag would show.
	 */
	private String flaggedPages() {
		List<MoonWatchFaceData> pages = MoonWatchFaceData.MoonWatchFaceDataGenerator.createData(mContext);
		String flagged = "";
		for (int i = 0; i < pages.size(); i++) {
			flagged += pages.get(i).getSetting() ? i : "";
		}
		return flagged;
	}

	@Test
	public void firstOpenCreatesEveryTableFromTheAsset() {
		SQLiteDatabase db = new DatabaseHelper(mContext).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT group_concat(name) FROM sqlite_master WHERE name LIKE 'tbl_%'", null);
		cursor.moveToFirst();
		assertEquals("tbl_settings,tbl_device_info,tbl_send_data", cursor.getString(0));
		cursor.close();
		db.close();
	}

	@Test
	public void pagesFlagOnlyTheStoredTypeAndStyleOfTheOneSettingsRow() {
		// With nothing stored, only page 0 (type 1, style 1) is flagged.
		assertEquals("0", flaggedPages());

		// The pairs are in page order, type first, so pair i is page i. Walking backwards forces
		// each update to move the flag off a later page rather than merely add one.
		int[][] pairs = { { 1, 1 }, { 1, 2 }, { 2, 1 }, { 2, 2 }, { 3, 1 }, { 3, 2 } };
		for (int i = pairs.length - 1; i >= 0; i--) {
			DatabaseAccess.updateSettings(mContext, pairs[i][0], pairs[i][1]);
			assertEquals(String.valueOf(i), flaggedPages());
		}
		// Type 4 matches no page, so no page is flagged.
		DatabaseAccess.updateSettings(mContext, 4, 1);
		assertEquals("", flaggedPages());
	}

	@Test
	public void deviceInfoKeepsTheLatestModel() {
		// Before any device info is stored, the name reads "none".
		assertEquals("none", DatabaseAccess.getDeviceName(mContext));

		DatabaseAccess.setDeviceInfo(mContext, "Moto 360", "5.0.1");
		DatabaseAccess.setDeviceInfo(mContext, "G Watch", "5.1");
		assertEquals("G Watch", DatabaseAccess.getDeviceName(mContext));
	}
}
