/*
 * A base activity for a face that follows the default display's power state. onCreate registers a
 * display listener and onDestroy removes it. In between, each change to the default display calls
 * onScreenDim for doze or doze-suspend and onScreenAwake for on. Other states and other displays
 * are ignored.
 */
package com.gp.android.watchface.project;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

/**
 * ウォッチフェイスの基底Activity
 * 
 * Follows the default display: onScreenDim when it dozes, onScreenAwake when it is on again.
 */
public abstract class WatchFace extends Activity {

	private DisplayManager mDisplayManager;

	private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
		@Override
		public void onDisplayAdded(int displayId) {
		}

		@Override
		public void onDisplayRemoved(int displayId) {
		}

		@Override
		public void onDisplayChanged(int displayId) {
			if (Display.DEFAULT_DISPLAY != displayId) {
				return;
			}
			// The state is read fresh on each change, so each callback acts on the display's
			// current state.
			int state = mDisplayManager.getDisplay(displayId).getState();
			if (Display.STATE_DOZE == state || Display.STATE_DOZE_SUSPEND == state) {
				onScreenDim();
			} else if (Display.STATE_ON == state) {
				onScreenAwake();
			}
		}
	};

	public abstract void onScreenDim();

	public abstract void onScreenAwake();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
		// With a null handler, callbacks run on the looper of the registering thread, which here
		// is the main thread.
		mDisplayManager.registerDisplayListener(mDisplayListener, null);
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before the activity is torn down, so no state change can call
		// onScreenDim or onScreenAwake on a destroyed activity.
		mDisplayManager.unregisterDisplayListener(mDisplayListener);
		super.onDestroy();
	}

}
