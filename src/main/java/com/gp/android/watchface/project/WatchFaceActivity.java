/*
 * Hosts the watch face on a Wear device, and once reports the device model and OS version to a
 * paired node over the Wearable Data API. onCreate builds the API client only while DatabaseAccess
 * says the report has not yet been sent. onStart connects the client, and its onConnected callback
 * calls sendData, whose result callback records the send. When the WatchViewStub inflates its
 * layout, the activity finds the WatchFaceView, forwards screen dim and awake events to it, and
 * starts a battery receiver that feeds WatchFaceType2.
 */
package com.gp.android.watchface.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

public class WatchFaceActivity extends WatchFace {

    private String TAG = "WatchFaceActivity";
    private Context mContext;

    /**
     * Static, so it is shared by every instance of this activity. It stays null when the report
     * was already sent, and each lifecycle method checks for null before using it.
     */
    private static GoogleApiClient mGoogleApiClient = null;
	private WatchFaceView mWatchFaceView;

    private static final IntentFilter INTENT_FILTER;
    static {
        INTENT_FILTER = new IntentFilter();
        INTENT_FILTER.addAction(Intent.ACTION_TIME_TICK);
        INTENT_FILTER.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        INTENT_FILTER.addAction(Intent.ACTION_TIME_CHANGED);
    }

    /**
     * Registered for ACTION_BATTERY_CHANGED, which is a sticky broadcast, so the current level
     * arrives as soon as it is registered. A missing "level" extra becomes 0, which WatchFaceType2
     * maps to its lowest battery image.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	
            WatchFaceType2.getInstance().setBatteryLevel( intent.getIntExtra("level", 0) );
        }
      };

    /**
     * mWatchFaceView is assigned only in onLayoutInflated, so this relies on the stub having
     * inflated first.
     */
    @Override
    public void onScreenDim() {
        Log.d(TAG, "onScreenDim: ");
    	mWatchFaceView.onScreenDim();
    }

    /**
     * Besides forwarding to the view, this logs the build and default display details each time
     * the screen wakes.
     */
    @Override
    public void onScreenAwake() {
        Log.d(TAG, "onScreenAwake: ");
    	mWatchFaceView.onScreenAwake();
        Log.d(TAG, "onScreenAwake: Build.MODEL ["+Build.MODEL+"] Build.VERSION.RELEASE ["+Build.VERSION.RELEASE);
        Log.d(TAG, "onScreenAwake: Build.DEVICE ["+Build.DEVICE+"] Build.DISPLAY ["+Build.DISPLAY);
        Log.d(TAG, "onScreenAwake: Build.TYPE ["+Build.TYPE+"] Build.VERSION.CODENAME ["+Build.VERSION.CODENAME);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Log.d(TAG, "onScreenAwake: "+ wm.getDefaultDisplay()  );

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: Build.MODEL ["+Build.MODEL+"] Build.VERSION.RELEASE"+Build.VERSION.RELEASE);
        setContentView( R.layout.activity_watch_face );
        mContext = getApplicationContext();

        // Once the sent flag is true, no client is built, and onStart, onStop and onDestroy all
        // skip the Data API.
        if( !DatabaseAccess.getSendData(mContext) ) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    Log.d(TAG, "onConnected");
                    // Runs on every successful connection. Reconnecting before the flag is saved
                    // sends the report again.
                    sendData();
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    Log.d(TAG, "onConnectionSuspended");
                }
            })
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    Log.d(TAG, "onConnectionFailed");
                }

            })
            .addApi(Wearable.API)
            .build();
        }

        // The stub inflates the round or the square layout asynchronously, so views inside it are
        // only looked up in the inflated callback below.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        Log.d(TAG, "onScreenAwake: windowInsets.isRound() call [");
        stub.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // Setting a listener replaces the stub's own inset handling, so it is called
                // explicitly here to let the stub see whether the screen is round before it picks
                // a layout.
                stub.onApplyWindowInsets(windowInsets);

                Log.d(TAG, "onScreenAwake: windowInsets.isRound() [" + windowInsets.isRound());
                windowInsets.isRound();

                return windowInsets;
            }
        });
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                Log.d(TAG, "onLayoutInflated: stub " + stub );
                Log.d(TAG, "onScreenAwake: stub.getDisplay() ["+stub.getDisplay());

                // These two frames are only looked up to be logged, and nothing else in this code
                // uses them.
                final FrameLayout round = (FrameLayout) stub.findViewById(R.id.check_device_round);
                final FrameLayout square = (FrameLayout) stub.findViewById(R.id.check_device_square);
                Log.d(TAG, "onScreenAwake: round [" + round );
                Log.d(TAG, "onScreenAwake: square [" + square );

                // This is the only place mWatchFaceView is assigned, and the screen dim and awake
                // handlers depend on it.
                mWatchFaceView = (WatchFaceView) stub.findViewById(R.id.warch_face_view);
                mWatchFaceView.setWatchViewStub(stub);

        		// Registered only after mWatchFaceView is set, which is why onDestroy uses that
        		// field to decide whether to unregister.
        		WatchFaceActivity.this.registerReceiver(
        				mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                );
            }
        });
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart : ");
        super.onStart();
        if(mGoogleApiClient!=null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop : ");
        super.onStop();
        // Only a connected client is disconnected and released here. Any other client stays for
        // onDestroy.
        if( mGoogleApiClient!=null && mGoogleApiClient.isConnected() ) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The battery receiver is registered together with mWatchFaceView, once the stub inflates.
        if (mWatchFaceView != null) {
            WatchFaceActivity.this.unregisterReceiver(mBatInfoReceiver);
        }
        // A client that onStop left, never connected or still connecting, is released here.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    /**
     * Puts one data item at a fixed path holding the model, the release version and the current
     * time. The timestamp makes each put differ from the previous one, so the Data API treats it
     * as a change. It needs mGoogleApiClient to be connected, which holds because it is only
     * called from onConnected.
     */
    private void sendData() {
    	Log.d( TAG, "sendData: Build.MODEL ["+ Build.MODEL + "] Build.VERSION.RELEASE "+Build.VERSION.RELEASE );
    	Log.d( TAG, "sendData: Build.TYPE ["+Build.TYPE+"] Build.VERSION.CODENAME "+Build.VERSION.CODENAME );
        //Send Request
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/moonwatchface_wear");
        DataMap dataMap = dataMapRequest.getDataMap();
        dataMap.putString( "model", Build.MODEL );
        dataMap.putString( "version", Build.VERSION.RELEASE );
        dataMapRequest.getDataMap().putLong("time", System.currentTimeMillis());
        PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(
        		mGoogleApiClient,
                putDataRequest
        );
        pendingResult.setResultCallback( new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                Log.d(TAG, "Send result:" + dataItemResult.getStatus().isSuccess() );
                // The flag is saved whether or not isSuccess is true, so later launches skip
                // building the client either way.
                DatabaseAccess.setSendData(mContext);
            }
        });
    }

}
