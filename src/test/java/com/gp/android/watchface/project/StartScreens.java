package com.gp.android.watchface.project;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each screen as the app does, in Robolectric, and saves a PNG of its window (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

	@Test
	public void chooser() throws Exception {
		save(Robolectric.setupActivity(MoonWatchFaceActivity.class), "chooser.png");
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp-round")
	public void watchFace() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		save(Robolectric.setupActivity(WatchFaceActivity.class), "watch_face.png");
	}

	static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// The face sets its texts while drawing; the frame after the next clock tick shows them laid out.
		decor.draw(new Canvas(bitmap));
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void save(Activity activity, String name) throws Exception {
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
