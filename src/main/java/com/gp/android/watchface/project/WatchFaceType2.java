/*
 * Keeps the latest battery level and maps it, the screen state and the style to drawable resource
 * ids for the type-2 face. One instance is created on the first getInstance call and reused after
 * that. The level arrives from the activity's battery receiver, and getBatteryResId reads it.
 */
package com.gp.android.watchface.project;

public class WatchFaceType2  {

	private final String TAG = "WatchFaceType2";
	
	private static WatchFaceType2 mInstance = null;
	/**
	 * Stays 0 until the first battery broadcast, so until then the lowest battery image is chosen.
	 */
	private int mBatteryLevel;
	
	private WatchFaceType2(){
        mInstance = WatchFaceType2.this;
	}

	public static WatchFaceType2 getInstance() {
		if( null==mInstance ) {
			mInstance = new WatchFaceType2();
			return mInstance;
		}
		return mInstance;
	}

	public void setBatteryLevel( int level ) {
		mBatteryLevel = level;
	}
	
	/**
	 * Picks a bucket in 20-point steps, named after the bucket's upper bound. For example, 65
	 * fails the test for 80 or more, then passes 65 < 80 and 65 >= 60, giving type2_battery_80.
	 * Levels above 100 give the 100 image, and negative levels give the 20 image.
	 */
	public int getBatteryResId() {
		int resId = R.drawable.type2_battery_100;
		
		if( 80 <= mBatteryLevel ) {
			resId = R.drawable.type2_battery_100;
	    } else if( ( 80 > mBatteryLevel ) && ( 60 <= mBatteryLevel ) ) {	 
	    	resId = R.drawable.type2_battery_80;
	    } else if( ( 60 > mBatteryLevel ) && ( 40 <= mBatteryLevel ) ) {
	    	resId = R.drawable.type2_battery_60;
	    } else if( (40 > mBatteryLevel) && ( 20 <= mBatteryLevel ) ) {
	    	resId = R.drawable.type2_battery_40;
	    } else if( 20 > mBatteryLevel ) {
	    	resId = R.drawable.type2_battery_20;
	    } 
		
		return resId;
	}

	public int getBackgroundResId( boolean screenState, int style ) {
		Log.d( TAG, "getBackgroundResId : " + style );
		// -1 is returned only when screenState is true and the style is neither 1 nor 2. When
		// screenState is false, the ambient background is always used.
		int resId = -1;
        if( screenState ) {
	        if( Constants.TYPE_2_STYLE_1 == style ) {
				resId = R.drawable.type2_style1_background;
	        } else if( Constants.TYPE_2_STYLE_2 == style ) {
				resId = R.drawable.type2_style2_background;
	        }
        } else {
			resId = R.drawable.type2_ambient_background;
        }
		return resId;
	}

	/**
	 * Ambient mode uses a separate hour-hand image.
	 */
	public int getPointHourResId( boolean screenState ) {
		int resId;
        if( screenState ) {
			resId = R.drawable.type2_point_hour;
        } else {
			resId = R.drawable.type2_ambient_point_hour;
        }
		return resId;
	}

	/**
	 * Likewise, the minute hand switches to its ambient image when screenState is false.
	 */
	public int getPointMinResId( boolean screenState ) {
		int resId;
        if( screenState ) {
			resId = R.drawable.type2_point_min;
        } else {
			resId = R.drawable.type2_ambient_point_min;
        }
		return resId;
	}

	public int getPointSecResId( boolean screenState ) {
		// -1 when screenState is false means there is no second-hand image. Callers must check for it
		// before loading.
		int resId = -1;
        if( screenState ) {
			resId = R.drawable.type2_point_sec;
        } else {
			resId = -1;
        }
		return resId;
	}
	
}
