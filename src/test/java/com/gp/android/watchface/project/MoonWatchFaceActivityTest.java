/*
 * Robolectric tests on the chooser activity: a ViewPager of six preview pages, each framed round
 * or square by the stored watch model, with a dot indicator and a set button that marks the stored
 * type and style. The helpers start the activity and drain the main looper, find an instantiated
 * page by its preview drawable, and read the indicator's dots off a drawn bitmap. The other test
 * classes reuse start, page and resId.
 */
package com.gp.android.watchface.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoonWatchFaceActivityTest {

	/**
	 * Preview drawables in page order. Page lookup matches on these, so the order must follow the
	 * adapter's pages.
	 */
	private static final int[] PREVIEWS = { R.drawable.preview_01, R.drawable.preview_02, R.drawable.preview_03,
			R.drawable.preview_04, R.drawable.preview_05, R.drawable.preview_06 };

	private final Context mContext = RuntimeEnvironment.getApplication();

	static MoonWatchFaceActivity start() {
		MoonWatchFaceActivity activity = Robolectric.setupActivity(MoonWatchFaceActivity.class);
		// Idling runs work posted during setup, so pages and the indicator exist before a test
		// looks at them.
		shadowOf(activity.getMainLooper()).idle();
		return activity;
	}

	static int resId(ImageView view) {
		// Images are identified by the resource id the shadow recorded when the drawable was
		// created.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The instantiated page that shows preview position + 1 (the pager keeps its neighbours only). */
	static View page(MoonWatchFaceActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		// Moving to the position makes the pager instantiate that page, but it holds only the
		// current page and its neighbours as children. That is why the children are searched by
		// preview rather than indexed.
		pager.setCurrentItem(position);
		shadowOf(activity.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (resId((ImageView) page.findViewById(R.id.watch_view_imageview)) == PREVIEWS[position]) {
				return page;
			}
		}
		throw new AssertionError("no page " + position);
	}

	/**
	 * A page counts as set only when its set view shows and its set button is hidden, so a
	 * half-updated page fails either way.
	 */
	static boolean showsSet(View page) {
		return page.findViewById(R.id.watch_view_setting_view).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.watch_view_setting_button).getVisibility() == View.INVISIBLE;
	}

	/** The indicator's dots along its middle row: '+' for the current one, '-' for the others. */
	static String dots(MoonWatchFaceActivity activity) {
		View indicator = activity.findViewById(R.id.indicator);
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		StringBuilder dots = new StringBuilder();
		// Scans the middle row from left to right. A dot begins at the first non-transparent pixel
		// and ends at the next transparent one.
		int y = bitmap.getHeight() / 2;
		int start = -1;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			if (bitmap.getPixel(x, y) != 0 && start < 0) {
				start = x;
			} else if (bitmap.getPixel(x, y) == 0 && start >= 0) {
				// The centre pixel of each dot is sampled so that anti-aliased edges do not
				// matter. A match with the current-dot blue gives '+'.
				dots.append(bitmap.getPixel((start + x) / 2, y) == 0xFF1E88E5 ? '+' : '-');
				start = -1;
			}
		}
		return dots.toString();
	}

	@Test
	public void startShowsSixFramedPagesWithTheStoredPageSet() {
		MoonWatchFaceActivity activity = start();

		assertEquals(6, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
		// Six dots with the first one current, since the pager opens on page 0.
		assertEquals("+-----", dots(activity));
		View first = page(activity, 0);
		assertEquals(R.drawable.round, resId((ImageView) first.findViewById(R.id.watch_view_background)));
		assertTrue(showsSet(first));
		assertTrue(!showsSet(page(activity, 1)));
	}

	@Test
	public void startMarksTheStoredTypeAndStyle() {
		DatabaseAccess.updateSettings(mContext, Constants.TYPE_2, Constants.TYPE_2_STYLE_2);
		MoonWatchFaceActivity activity = start();

		assertTrue(!showsSet(page(activity, 0)));
		// Pages go type by type, two styles each, so type 2 style 2 is page 3.
		assertTrue(showsSet(page(activity, 3)));
	}

	@Test
	public void squareWatchScalesThePreviewIntoTheSquareFrame() {
		DatabaseAccess.setDeviceInfo(mContext, "G Watch", "5.0");
		View page = page(start(), 0);

		assertEquals(R.drawable.square, resId((ImageView) page.findViewById(R.id.watch_view_background)));
		ImageView preview = (ImageView) page.findViewById(R.id.watch_view_imageview);
		assertEquals(ImageView.ScaleType.MATRIX, preview.getScaleType());
		// A 320 px wide screen: scale 256 / 1080, margins (320 - 256) / 2 and (296.3 - 237.0) / 2.
		float[] matrix = new float[9];
		preview.getImageMatrix().getValues(matrix);
		// matrix[0] is the x scale, about 0.237.
		assertEquals(256f / 1080f, matrix[0], 1e-4);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) preview.getLayoutParams();
		assertEquals(32, params.leftMargin);
		// The margin is an int, so the half-difference of 29.65 is stored as 29.
		assertEquals(29, params.topMargin);
	}

	@Test
	public void swipeMovesTheIndicator() {
		MoonWatchFaceActivity activity = start();
		// Moving to page 4 should light the fifth dot and no other.
		page(activity, 4);

		assertEquals("----+-", dots(activity));
	}

	@Test
	public void setStoresThePageSendsTheEventAndMovesTheSetText() {
		MoonWatchFaceActivity activity = start();
		// Page 4 is type 3 style 1. Setting it must store the pair, send an analytics event, show
		// a toast, and move the set mark off page 0.
		page(activity, 4).findViewById(R.id.watch_view_setting_button).performClick();
		shadowOf(activity.getMainLooper()).idle();

		TableSettigs settings = DatabaseAccess.getSettings(mContext);
		assertEquals(Constants.TYPE_3, settings.getType());
		assertEquals(Constants.TYPE_3_STYLE_1, settings.getStyle());
		// The stub tracker writes each hit to the log under the GoogleAnalytics tag, so the event
		// is checked in the log text.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").toString()
				.contains("{category=WatchFaceChange, action=3, label=1}"));
		assertEquals(mContext.getString(R.string.watch_set_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(showsSet(page(activity, 4)));
		assertTrue(!showsSet(page(activity, 5)));
		assertTrue(!showsSet(page(activity, 0)));
	}
}
