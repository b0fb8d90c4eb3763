package com.gp.android.watchface.project;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * GoogleAnalyticsのTrackerを持つApplication
 * 
 */
public class AnalyticsApplication extends Application {

	private Tracker mTracker;

	/**
	 * The app's one Tracker, made on the first call.
	 * 
	 * @return Tracker
	 */
	synchronized public Tracker getTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
		}
		return mTracker;
	}

}
