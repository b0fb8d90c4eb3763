/*
 * Maps the style and the screen state to drawable resource ids and a font color for the type-3
 * face. One instance is created on the first getInstance call and reused after that.
 */
package com.gp.android.watchface.project;

import android.graphics.Color;

public class WatchFaceType3 {

    private final String TAG = "WatchFaceType3";
    private static WatchFaceType3 mInstance = null;

    private WatchFaceType3(){
        mInstance = WatchFaceType3.this;
    }

    public static WatchFaceType3 getInstance() {
		if( null==mInstance ) {
			mInstance = new WatchFaceType3();
			return mInstance;
		}
		return mInstance;
	}
	/**
	 * The background does not depend on the screen state. Any style other than the two type-3
	 * styles gives -1.
	 */
	public int getBackgroundResId( int style ) {
		Log.d( TAG, "getBackgroundResId : " + style );
		int resId = -1;
        if( Constants.TYPE_3_STYLE_1 == style ) {
			resId = R.drawable.type3_style1_background;
        } else if( Constants.TYPE_3_STYLE_2 == style ) {
			resId = R.drawable.type3_style2_background;
        }
		return resId;
	}

	/**
	 * When the screen is awake, every style other than style 1 falls through to the style-2 hand,
	 * so this never returns -1. The initial value is always overwritten.
	 */
	public int getPointHourResId( boolean screenState, int style ) {
		int resId = -1;
        if( screenState ) {
	          if( Constants.TYPE_3_STYLE_1 == style  ) {
	            resId = R.drawable.type3_style1_point_hour;
	          } else {
	            resId = R.drawable.type3_style2_point_hour;
	          }
        } else {
			// When screenState is false, the ambient hand is used regardless of style.
			resId = R.drawable.type3_ambient_point_hour;
        }
		return resId;
	}

	/**
	 * This follows the same rule as the hour hand: style 1 gets its own image, any other style
	 * gets the style-2 image, and ambient mode ignores the style.
	 */
	public int getPointMinResId( boolean screenState, int style ) {
		int resId = -1;
        if( screenState ) {
	          if( Constants.TYPE_3_STYLE_1 == style ) {
	        	  resId = R.drawable.type3_style1_point_min;
	          } else {
	        	  resId = R.drawable.type3_style2_point_min;
	          }
        } else {
			resId = R.drawable.type3_ambient_point_min;
        }
		return resId;
	}

	public int getFontColor( boolean screenState, int style ) {
		int resId = Color.WHITE;
        if( screenState ) {
        	// Compares against the type-1 style constants. The result is black only when screenState
        	// is true and style equals TYPE_1_STYLE_2, and white otherwise.
        	if( Constants.TYPE_1_STYLE_1 == style ) {
        		resId = Color.WHITE;
			} else if( Constants.TYPE_1_STYLE_2 == style ) {
				resId = Color.BLACK;
	    	} 
        } else {
        	resId = Color.WHITE;
        }
        return resId;
	}
	
}
