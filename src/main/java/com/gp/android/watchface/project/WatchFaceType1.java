package com.gp.android.watchface.project;

import android.graphics.Color;

public class WatchFaceType1  {

    private final String TAG = "WatchFaceType1";
    private static WatchFaceType1 mInstance = null;

    private WatchFaceType1(){
        mInstance = WatchFaceType1.this;
    }

    public static WatchFaceType1 getInstance() {
		// The instance is created on the first call. The constructor also stores itself in
		// mInstance.
		if( null==mInstance ) {
			mInstance = new WatchFaceType1();
			return mInstance;
		}
		return mInstance;
	}

	public int getBaseColor( boolean screenState, int style ) {
		// When screenState is true (awake), style 1 gives 0xFF545B5F and any other style gives
		// 0xFF705EA6. When it is false, the result is opaque black for every style.
		return ( screenState ? ( Constants.TYPE_1_STYLE_1==style ? 0xFF545B5F : 0xFF705EA6 ) : 0xFF000000 );
	}

	public int getBackgroundResId( int style ) {
		Log.d( TAG, "getBackgroundResId : " + style );
		// -1 is returned for a style other than 1 or 2.
		int resId = -1;
        if( Constants.TYPE_1_STYLE_1 == style ) {
    		resId = R.drawable.type1_style1_background;

        } else if( Constants.TYPE_1_STYLE_2 == style ) {
    		resId = R.drawable.type1_style2_background;

        }
		return resId;
	}

	public int getFontColor( boolean screenState, int style ){
		int resId = Color.WHITE;
		if( screenState ) {
	        if( Constants.TYPE_1_STYLE_1 == style  ) {
				// Black appears only for style 1 with screenState true. Everything else is white.
				resId = Color.BLACK;

	        } else if( Constants.TYPE_1_STYLE_2 == style ) {
				resId = Color.WHITE;

	        }
		} else {
			resId = Color.WHITE;
		}
		return resId;
	}

	public int getSecondHandColor( int style ) {
		int resId = Color.WHITE;
        if( Constants.TYPE_1_STYLE_1 == style  ) {
			resId = Color.WHITE;

        } else if( Constants.TYPE_1_STYLE_2 == style ) {
			resId = 0xFFFBFFE8;

        }
		return resId;
	}

}
