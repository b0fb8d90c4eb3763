/*
 * Phone screen that shows six watch face previews in a ViewPager with a page indicator and sends
 * the chosen type and style to the wearable through the Wearable Data API. onCreate builds the
 * preview list from the saved settings, passes the saved device name to the adapter so it can pick
 * the frame, and builds a GoogleApiClient that onStart connects and onStop disconnects. When a
 * preview's button is pressed, the adapter saves the choice and calls setPutData. That method logs
 * an analytics event, puts a data item, rebuilds the list from the database and asks the adapter
 * to redraw every page.
 */
package com.gp.android.watchface.project;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

/**
 * 最初の起動
 * 
 */
public class MoonWatchFaceActivity extends Activity {

	private static String TAG = "MoonWatchFaceActivity";

	private ViewPager mPager;
	private PagerAdapter mAdapter;

	private ViewPagerIndicator mViewPagerIndicator;

	/**
	 * Rebuilt from the database on each setPutData call, so its set flags follow the last saved
	 * choice.
	 */
	private List<MoonWatchFaceData> mDataList;

	//デバイス名
	private String mDeviceName;

	//GoogleAPI
	private static GoogleApiClient mGoogleApiClient;
	private static int mType;
	private static int mStyle;

	/**
	 * The application context, used for database access and handed to the adapter.
	 */
	private static Context mContext;

	//GoogleAnticsトラッキング
	private static Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate : ");

		setContentView(R.layout.main_moonwatchface);

		// GoogleAnalyticsの初期化
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// Analytics tracker kept statically, later used by setPutData to report each face change.
		mTracker = application.getTracker();

		mContext = getApplicationContext();

		//ViewInfoを取得
		mPager = (ViewPager) findViewById(R.id.view_pager);

		//WatchFaceDataCreate
		mDataList = MoonWatchFaceData.MoonWatchFaceDataGenerator.createData(mContext);

		//デバイス名取得
		mDeviceName = DatabaseAccess.getDeviceName(mContext);

		//MoonWatchFaceAdapter create
		mAdapter = new MoonWatchFaceAdapter(this, mContext, mDataList, mDeviceName);

		//PageChange processes
		mPager.setOnPageChangeListener(new PageChangeListener());

		//set PagerAdapter change
		mPager.setAdapter(mAdapter);

		//IndicatorViewCreate
		mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		// The dot count comes from the adapter, which returns the list size: six with the data
		// built by createData.
		mViewPagerIndicator.setCount(mAdapter.getCount());

		// Built here but connected only in onStart. The callbacks only log, so a failed connection
		// shows up only in the log and in the put result.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle connectionHint) {
						Log.d(TAG, "onConnected");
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

	@Override
	protected void onStart() {
		//Or super above		
		super.onStart();

		// Google Analyticsのトラッキングを開始
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		//GoogleAPIConnect
		mGoogleApiClient.connect();
	}

	/**
	 * Analytics stops before super. The client is disconnected if it is connected or still connecting.
	 */
	@Override
	protected void onStop() {
		// Google Analyticsのトラッキングを停止
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		//Or super below		
		super.onStop();

		//GoogleAPIDisConnect
		if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())
			mGoogleApiClient.disconnect();

	}

	/**
	 * onPageChange PageChange处理类
	 * 
	 */
	class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Keeps the indicator's highlighted dot in step with the page the user swiped to.
			Log.d(TAG, "onPageSelected : position is " + position);

			//情報更新
			mViewPagerIndicator.setCurrentPosition(position);

		}
	}

	/**
	 * Wearと通信
	 * 
	 * @param type
	 * @param style
	 * @param position
	 */
	public void setPutData(int type, int style, int position) {
		// Called by the adapter's updateSetting after DatabaseAccess.updateSettings has run. This
		// order matters, because the list rebuild below reads the just-saved type and style from
		// the database. The method then re-finds the pager, hands the rebuilt list to the adapter
		// through updateView, removes all pages with destroyAllItem and calls notifyDataSetChanged
		// so the pager builds the pages again.
		Log.d(TAG, "setPutData:");

		// イベント送信
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("WatchFaceChange")
				.setAction(Integer.toString(type))
				.setLabel(Integer.toString(style))
				.build());

		// The data item at this path carries the type and the style as ints.
		PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/moonwatchface_mobile");
		DataMap map = dataMapRequest.getDataMap();

		map.putInt("type", type);
		map.putInt("style", style);
		// The current time makes each request different from the previous one, so the data layer
		// treats it as a change even when the same face is chosen twice in a row.
		dataMapRequest.getDataMap().putLong("time", System.currentTimeMillis());
		PutDataRequest request = dataMapRequest.asPutDataRequest();

		// The put is asynchronous. The callback below only logs success, and the rest of this
		// method runs at once without waiting for it.
		PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
		pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
			@Override
			public void onResult(DataApi.DataItemResult dataItemResult) {
				Log.d(TAG, "Send result:" + dataItemResult.getStatus().isSuccess());
			}
		});

		//viewInfoを取得
		mPager = (ViewPager) findViewById(R.id.view_pager);

		//onPageChange処理類
		mPager.setOnPageChangeListener(new PageChangeListener());

		//WatchFaceDataCreate
		mDataList = MoonWatchFaceData.MoonWatchFaceDataGenerator.createData(mContext);

		//インスタンス取得
		MoonWatchFaceAdapter adapter = (MoonWatchFaceAdapter) mAdapter;

		//update new status
		adapter.updateView(position, mDataList);

		//Page在reset
		adapter.destroyAllItem(mPager);

		//再描画
		adapter.notifyDataSetChanged();

	}
}
