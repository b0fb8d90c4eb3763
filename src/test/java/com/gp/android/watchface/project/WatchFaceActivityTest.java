/*
 * Robolectric tests on the running face, on a 320dp round screen with the clock fixed at 10:15:30
 * UTC. They cover each face type drawn from stored settings, the round and rect layouts, ambient
 * and awake drawing on display changes, minute and time-zone updates, the battery icons of type 2,
 * and whether start makes a Wearable client depending on the stored send record. setUp clears the
 * client field by reflection, so each start behaves like a new process.
 */
package com.gp.android.watchface.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-round")
public class WatchFaceActivityTest {

	/** 2026-03-05 10:15:30 UTC. */
	private static final long TEN_FIFTEEN = 1772705730000L;

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// A UTC default zone makes 10:15 the local time the face shows, whatever the host's zone
		// is.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		SystemClock.setCurrentTimeMillis(TEN_FIFTEEN);
		// A new process: no Wearable client is left from an earlier start.
		client().set(null, null);
	}

	/**
	 * get(null) and set(null, ...) work only on a static field, so the client outlives each
	 * activity and would carry over between tests unless cleared.
	 */
	private static Field client() throws Exception {
		Field field = WatchFaceActivity.class.getDeclaredField("mGoogleApiClient");
		field.setAccessible(true);
		return field;
	}

	private WatchFaceActivity start(int type, int style) {
		// Settings are written before setup, so the face reads them when it starts.
		DatabaseAccess.updateSettings(mContext, type, style);
		return Robolectric.setupActivity(WatchFaceActivity.class);
	}

	private static String text(WatchFaceActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(WatchFaceActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void idle() {
		shadowOf(mContext.getMainLooper()).idle();
	}

	@Test
	public void startDrawsTheTimeInTypeOne() {
		WatchFaceActivity activity = start(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);
		assertNotNull(activity.findViewById(R.id.check_device_round));
		StartScreens.draw(activity);

		assertEquals(View.VISIBLE, visibility(activity, R.id.include_type1));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.include_type3));
		// The hour and minute are separate views, joined here for a single check.
		assertEquals("10:15", text(activity, R.id.digital_hou) + ":" + text(activity, R.id.digital_min));
		// The date comes from java.util.Calendar, which Robolectric's clock does not drive.
		assertEquals(new SimpleDateFormat("EEE MMM dd", Locale.ENGLISH).format(new Date()).toUpperCase(),
				text(activity, R.id.digital_days) + " " + text(activity, R.id.digital_mon) + " "
						+ text(activity, R.id.digital_day));
	}

	@Test
	public void startDrawsTypeTwoHandsOverItsDial() {
		Bitmap face = StartScreens.draw(start(Constants.TYPE_2, Constants.TYPE_2_STYLE_1));

		// 10:15: the minute hand points right, the hour hand up left (307.5 degrees), over the style 1 dial.
		assertEquals(0xFF90CAF9, face.getPixel(230, 160));
		// (120,130) is 40 px left of and 30 px above the centre (160,160), a bearing of about 307
		// degrees, which lies on the hour hand.
		assertEquals(Color.WHITE, face.getPixel(120, 130));
		// No hand points to this spot left of the centre at 10:15.
		assertEquals(0xFF1A237E, face.getPixel(60, 160));
	}

	@Test
	public void startDrawsTypeThreeTimeInItsStyle() {
		WatchFaceActivity activity = start(Constants.TYPE_3, Constants.TYPE_3_STYLE_2);
		StartScreens.draw(activity);

		assertEquals(View.INVISIBLE, visibility(activity, R.id.include_type1));
		assertEquals(View.VISIBLE, visibility(activity, R.id.include_type3));
		assertEquals("10", text(activity, R.id.type3_digital_hou));
		// The minute text colour depends on the style, and style 2 uses black.
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.type3_digital_min)).getCurrentTextColor());
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp-notround")
	public void squareScreenInflatesTheRectLayout() {
		// A notround qualifier gives rect insets, so the WatchViewStub inflates the rect layout.
		WatchFaceActivity activity = start(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);

		assertNotNull(activity.findViewById(R.id.check_device_square));
		assertNull(activity.findViewById(R.id.check_device_round));
	}

	@Test
	public void dozeDrawsTheAmbientFaceAndOnDrawsTheFullOne() {
		WatchFaceActivity activity = start(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);
		// Changing the shadow display's state fires the base class's display listener once the
		// looper idles.
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

		display.setState(Display.STATE_DOZE);
		idle();
		Bitmap face = StartScreens.draw(activity);
		// In ambient mode the background near the top edge is black and the text is white.
		assertEquals(Color.BLACK, face.getPixel(160, 5));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.digital_hou)).getCurrentTextColor());

		display.setState(Display.STATE_ON);
		idle();
		face = StartScreens.draw(activity);
		// Once the display is on again, the full face's colours return.
		assertEquals(0xFF545B5F, face.getPixel(10, 160));
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.digital_hou)).getCurrentTextColor());
	}

	@Test
	public void faceFollowsTheClockAndTheTimeZone() {
		WatchFaceActivity activity = start(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);
		StartScreens.draw(activity);
		assertEquals("15", text(activity, R.id.digital_min));

		// Thirty seconds past 10:15:30 crosses into 10:16, and the face's ticker advances with the
		// looper clock.
		shadowOf(mContext.getMainLooper()).idleFor(Duration.ofSeconds(30));
		StartScreens.draw(activity);
		assertEquals("16", text(activity, R.id.digital_min));

		mContext.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
		idle();
		StartScreens.draw(activity);
		// Tokyo is nine hours ahead of UTC, so 10:16 becomes 19:16.
		assertEquals("19", text(activity, R.id.digital_hou));
	}

	@Test
	public void batteryBroadcastSetsTheTypeTwoIcon() {
		start(Constants.TYPE_2, Constants.TYPE_2_STYLE_1);
		// A level of 59 falls in the 40 to 59 bucket, whose icon is the 60 one.
		mContext.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 59));
		idle();

		assertEquals(R.drawable.type2_battery_60, WatchFaceType2.getInstance().getBatteryResId());
	}

	@Test
	public void batteryIconsFollowTwentyPointBuckets() {
		// The buckets are 80–100 for the 100 icon, 60–79 for 80, 40–59 for 60, 20–39 for 40, and
		// 0–19 for 20. Each pair pins one edge of a bucket.
		int[][] levels = { { 100, R.drawable.type2_battery_100 }, { 80, R.drawable.type2_battery_100 },
				{ 79, R.drawable.type2_battery_80 }, { 60, R.drawable.type2_battery_80 },
				{ 40, R.drawable.type2_battery_60 }, { 39, R.drawable.type2_battery_40 },
				{ 20, R.drawable.type2_battery_40 }, { 19, R.drawable.type2_battery_20 },
				{ 0, R.drawable.type2_battery_20 } };
		for (int[] level : levels) {
			WatchFaceType2.getInstance().setBatteryLevel(level[0]);
			assertEquals("level " + level[0], level[1], WatchFaceType2.getInstance().getBatteryResId());
		}
	}

	@Test
	public void startTellsThePhoneOnlyWhileNothingIsSent() throws Exception {
		start(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);
		idle();
		// With no send record, start creates the client, and its connection attempt is logged as
		// failed.
		assertNotNull(client().get(null));
		assertTrue(ShadowLog.getLogsForTag("WatchFaceActivity").toString().contains("onConnectionFailed"));

		client().set(null, null);
		ShadowLog.reset();
		// After a send is recorded, a new start must create no client and log no connection
		// failure.
		DatabaseAccess.setSendData(mContext);
		start(Constants.TYPE_1, Constants.TYPE_1_STYLE_1);
		idle();
		assertNull(client().get(null));
		assertFalse(ShadowLog.getLogsForTag("WatchFaceActivity").toString().contains("onConnectionFailed"));
	}
}
