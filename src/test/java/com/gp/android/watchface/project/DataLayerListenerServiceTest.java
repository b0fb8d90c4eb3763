/*
 * Robolectric tests that hand the data-layer service one built data item at a time and check its
 * two effects. A watch model arriving on the wear path picks the chooser's frame. A face chosen on
 * the mobile path is stored and switches the face that is already running.
 */
package com.gp.android.watchface.project;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataLayerListenerServiceTest {

	/** Hands the service one changed item, as the data layer would. */
	private static void receive(PutDataMapRequest request) {
		// A real PutDataRequest gives the mocked item the same URI and serialised bytes as a sent
		// item, so the service reads the path and the DataMap back as it would in use.
		PutDataRequest put = request.asPutDataRequest();
		DataItem item = mock(DataItem.class);
		when(item.getUri()).thenReturn(put.getUri());
		when(item.getData()).thenReturn(put.getData());
		when(item.freeze()).thenReturn(item);
		DataEvent event = mock(DataEvent.class);
		when(event.getType()).thenReturn(DataEvent.TYPE_CHANGED);
		when(event.getDataItem()).thenReturn(item);
		DataEventBuffer buffer = mock(DataEventBuffer.class);
		// The buffer yields a one-element iterator, so the service's loop sees exactly one
		// TYPE_CHANGED event. The iterator can be consumed only once.
		when(buffer.iterator()).thenReturn(Collections.singletonList(event).iterator());
		// setupService creates the service and runs its lifecycle start before the event is
		// delivered.
		Robolectric.setupService(DataLayerListenerService.class).onDataChanged(buffer);
	}

	/**
	 * Stores the given model with a fixed version, starts the chooser, and returns the frame
	 * drawable of its first page.
	 */
	private static int chooserFrame(String model) {
		PutDataMapRequest request = PutDataMapRequest.create("/moonwatchface_wear");
		DataMap map = request.getDataMap();
		map.putString("model", model);
		map.putString("version", "5.0");
		receive(request);
		View page = MoonWatchFaceActivityTest.page(MoonWatchFaceActivityTest.start(), 0);
		return MoonWatchFaceActivityTest.resId((ImageView) page.findViewById(R.id.watch_view_background));
	}

	@Test
	public void watchModelChoosesTheChooserFrame() {
		// The test expects this model to give the square frame and an unrecognised model to fall
		// back to round. Each call stores the newer model over the last.
		assertEquals(R.drawable.square, chooserFrame("Gear Live"));
		assertEquals(R.drawable.round, chooserFrame("Unknown Watch"));
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp-round")
	public void faceChosenOnThePhoneReachesTheRunningFace() {
		// The face starts before the message arrives, so the test checks a live switch rather than
		// a fresh read of settings at start.
		WatchFaceActivity activity = Robolectric.setupActivity(WatchFaceActivity.class);

		PutDataMapRequest request = PutDataMapRequest.create("/moonwatchface_mobile");
		request.getDataMap().putInt("type", Constants.TYPE_3);
		request.getDataMap().putInt("style", Constants.TYPE_3_STYLE_2);
		receive(request);
		// The face picks up the manager's new type and style while drawing, so it must draw before
		// the layout visibilities are checked.
		StartScreens.draw(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.include_type3).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.include_type1).getVisibility());
		assertEquals(Constants.TYPE_3, DatabaseAccess.getSettings(activity).getType());
		assertEquals(Constants.TYPE_3_STYLE_2, DatabaseAccess.getSettings(activity).getStyle());
	}
}
