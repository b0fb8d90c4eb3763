/*
 * Holds the selected watch face type and style in memory. The constructor loads both from
 * DatabaseAccess, or writes the defaults of type 1, style 1 when no settings row exists. It also
 * publishes itself as the static instance that getInstance returns. getInstance gives null until a
 * manager is constructed and again after delete, which also sets both values to -1.
 */
package com.gp.android.watchface.project;

import android.content.Context;

public class WatchFaceManager {

    private final String TAG = "WatchFaceManager";
    private int mType;
    private int mStyle;

    private static WatchFaceManager mWatchFaceManager = null;
 
    public WatchFaceManager( Context context ) {

        Log.d( TAG, "WatchFaceManager :" );
        mWatchFaceManager = WatchFaceManager.this;

        // A null result means no stored settings, so the defaults are both used and saved, and the
        // next construction reads them back.
        TableSettigs tableSettigs = DatabaseAccess.getSettings(context);
        if( null!=tableSettigs ) {
	        // DB method
	        mType = tableSettigs.getType();
	        mStyle = tableSettigs.getStyle();
        } else {
	        mType = Constants.TYPE_1;
	        mStyle = Constants.TYPE_1_STYLE_1;
        	DatabaseAccess.updateSettings(context, mType, mStyle);
        }
    }

    public void delete() {
        mWatchFaceManager = null;
        mType = -1;
        mStyle = -1;
    }
    
    public static WatchFaceManager getInstance() {

        return mWatchFaceManager;
    }

    /**
     * Changes only the in-memory values. Nothing here writes them to the database.
     */
    public void setSettings( TableSettigs tableSettigs ) {
        mType = tableSettigs.getType();
        mStyle = tableSettigs.getStyle();
    }

    public TableSettigs getSettings() {
        // Returns a new object each call, so changing it does not affect this manager.
        return new TableSettigs(mType,mStyle);
    }
    
    public int getType() {
    	return mType;
    }

    public int getStyle() {
    	return mStyle;
    }

}
