/*
 * Pager adapter that builds one page per MoonWatchFaceData: a preview image inside a round or
 * square device frame, plus either a set button or an already-set label. The frame shape comes
 * from the device-name map. For a square frame, the constructor works out a scale and margins once
 * from the screen width, and instantiateItem applies them to each preview. A button click turns
 * the page position into a type and style, saves them, and passes them to the activity's
 * setPutData. That method calls updateView, destroyAllItem and notifyDataSetChanged in turn, and
 * because getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
 */
package com.gp.android.watchface.project;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter
 * 
 */
public class MoonWatchFaceAdapter extends PagerAdapter {

	private static String TAG = "MoonWatchFaceAdpter";

	private LayoutInflater mInflater = null;

	//Activityクラス
	private MoonWatchFaceActivity mActivity;

	//IMage
	private ImageView mBaseImage;
	private ImageView mFrameImage;

	//Data
	private List<MoonWatchFaceData> mDataList;

	//スケール
	private float mScale;

	//マージン
	private int mLeftMargin;
	private int mTopMargin;

	//フレームIMageのリソースID
	private int mFrameResId;

	private Context mContext;

	//デバイスマップ
	private static Map<String, Boolean> mDeviceMap;
	/**
	 * The page the pager currently shows, recorded by setPrimaryItem. updateView changes this page
	 * only.
	 */
	LinearLayout mLinearLayout;

	//デバイス名
	private String mDeviceName;

	//デバイスMapと型の選択
	private boolean mType;

	static {
		// Maps a device name to a frame shape, true for round and false for square. A name that
		// is not a key here gets the frame of "none".
		mDeviceMap = new HashMap<String, Boolean>();
		//ROUND true, SQUARE false
		mDeviceMap.put("none", true);
		mDeviceMap.put("Gear Live", false);
		mDeviceMap.put("G Watch", false);
		mDeviceMap.put("Moto 360", true);
		mDeviceMap.put("G Watch R", true);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param List<MoonWatchFaceData> dataList
	 */
	public MoonWatchFaceAdapter(MoonWatchFaceActivity activity, Context context,
			List<MoonWatchFaceData> dataList,
			String deviceName) {
		Log.d(TAG, "MoonWatchFaceAdapter : deviceName " + deviceName);

		mActivity = activity;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataList = dataList;
		// Unknown names, including null, become "none". After this line mDeviceName is always a
		// key in the map, so every later mDeviceMap.get call returns a non-null Boolean that is
		// safe to unbox.
		mDeviceName = mDeviceMap.containsKey(deviceName) ? deviceName : "none";

		mContext = context;

		mFrameResId = R.drawable.square;
		// true means a round device, which replaces the square frame set on the line before.
		if (mDeviceMap.get(mDeviceName))
			mFrameResId = R.drawable.round;

		//サイズSQUARE
		if (!mDeviceMap.get(mDeviceName)) {

			//Disp情報ゲット
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			Point p = new Point();
			// Only the display width p.x is used below, for both the horizontal and the vertical
			// fit.
			disp.getSize(p);

			//ALLの80％をとる
			float arg = (float) (p.x * Constants.SQUARE_RATIO);

			//SCALE CALCURATE			
			mScale = arg / Constants.FRAME_VIEW_WIDTH;

			//マージン
			//x軸
			mLeftMargin = (int) (p.x - Constants.FRAME_VIEW_WIDTH * mScale) / 2;

			//y軸
			double ratio = p.x * Constants.FRAME_ASPECT_RATIO;
			// The int cast applies before the division by 2. Example with p.x = 1080: arg 864,
			// mScale 0.8, mLeftMargin (int)(1080 - 864) / 2 = 108, ratio 999.972, mTopMargin
			// (int)(199.972) / 2 = 99.
			mTopMargin = (int) (ratio - Constants.FRAME_VIEW_HEIGHT * mScale) / 2;

		}

	}

	/**
	 * instantiateItem 
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.d(TAG, "instantiateItem : ");

		// Inflated without a parent; the page is attached to the container near the end of this
		// method.
		LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.watch_view, null);

		//背景ImageView
		mBaseImage = (ImageView) layout.findViewById(R.id.watch_view_imageview);
		// The position indexes mDataList directly, so it must be below getCount().
		mBaseImage.setImageResource(mDataList.get(position).getBaseResId());

		// Only square frames get the scaling and offsets from the constructor; round frames keep
		// the layout's own image scaling.
		if (!mDeviceMap.get(mDeviceName)) {

			//ImageViewのスケモジュール
			mBaseImage.setScaleType(ImageView.ScaleType.MATRIX);

			//スケジュール設定
			Matrix matrix = new Matrix();
			// MATRIX scale type is set first so that ImageView uses this matrix instead of its own
			// fit.
			matrix.postScale(mScale, mScale); //拡大率mScaleでマトリックスを作る

			//ImageViewに拡大率設定
			mBaseImage.setImageMatrix(matrix);

			//逢う場所に配置
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Shifts the scaled preview so it sits centred inside the square frame image.
			params.setMargins(mLeftMargin, mTopMargin, 0, 0);
			mBaseImage.setLayoutParams(params);

		}

		//フレームImageView
		mFrameImage = (ImageView) layout.findViewById(R.id.watch_view_background);

		//筐体IMage
		mFrameImage.setImageResource(mFrameResId);

		//Button
		Button button = (Button) layout.findViewById(R.id.watch_view_setting_button);

		//TextView
		TextView textView = (TextView) layout.findViewById(R.id.watch_view_setting_view);

		//すでに選択済みBUtton
		if (mDataList.get(position).getSetting()) {
			// The entry that matches the saved setting hides the button and shows the label
			// instead.
			button.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.VISIBLE);
		}

		//すでに未選択ボタン
		else {
			button.setVisibility(View.VISIBLE);
			textView.setVisibility(View.INVISIBLE);

			button.setOnClickListener(mSettingListener);
			// The tag stores the position as a string, which mSettingListener parses back to pick
			// the type and style.
			button.setTag(String.valueOf(position));
		}

		//VIewPagerに追加
		container.addView(layout);

		// The layout itself is the page key that isViewFromObject compares and destroyItem
		// removes.
		return layout;
	}

	/**
	 * Destoryitem
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * getItemPosition
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged discard and re-instantiate every page, so the
		// set flags from a new list appear on all pages.
		return POSITION_NONE;
	}

	/**
	 * isViewFromObject
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * setPrimaryItem
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// updateView relies on this field, so it must not run before the pager has set a primary
		// item.
		mLinearLayout = (LinearLayout) object;
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * Setting Listener
	 */
	private View.OnClickListener mSettingListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Log.d(TAG, "onClick : " + view.getTag());
			// Reads the position string that instantiateItem or updateView stored in the tag.
			String value = view.getTag().toString();
			updateSetting(Integer.valueOf(value));
		}
	};

	/**
	 * destroy all items
	 * @param pager
	 */
	public void destroyAllItem(ViewPager pager) {
		// Removes every page that the pager holds, from the last child down. Any exception is
		// ignored.
		for (int i = pager.getChildCount() - 1; i >= 0; i--) {
			try {
				// Going from the highest index down means each removal leaves the indices still to
				// be visited unchanged. The child index is passed as the position, which
				// destroyItem ignores.
				Object obj = pager.getChildAt(i);
				if (obj != null)
					destroyItem(pager, i, obj);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * update View 
	 * @param position
	 * @param dataList
	 */
	public void updateView(final int position, List<MoonWatchFaceData> dataList) {
		Log.d(TAG, "updateView : ");

		// Replaces the list that getCount and instantiateItem read from the next rebuild on.
		mDataList = dataList;

		// Only the current page is refreshed here; the other pages change when the activity
		// rebuilds them.
		Button button = (Button) mLinearLayout.findViewById(R.id.watch_view_setting_button);
		TextView textView = (TextView) mLinearLayout.findViewById(R.id.watch_view_setting_view);
		

		if (mDataList.get(position).getSetting()) {
			button.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
			textView.setVisibility(View.INVISIBLE);

			button.setOnClickListener(mSettingListener);
			button.setTag(String.valueOf(position));

		}

		Toast.makeText(mContext, mContext.getResources().getString(R.string.watch_set_msg),
				Toast.LENGTH_LONG).show();

	}

	/**
	 * update setting
	 * 
	 * @param position
	 */
	private void updateSetting(int position) {
		Log.d(TAG, "updateSetting : " + position);

		// Any position outside 0 to 5 falls to default and keeps type 1 style 1.
		int type = Constants.TYPE_1;
		int style = Constants.TYPE_1_STYLE_1;

		switch (position) {

		//TYPE1 STYLE1
			case Constants.LIST_POSITION_0:
				type = Constants.TYPE_1;
				style = Constants.TYPE_1_STYLE_1;
				break;

			//TYPE1 STYLE2
			case Constants.LIST_POSITION_1:
				type = Constants.TYPE_1;
				style = Constants.TYPE_1_STYLE_2;
				break;

			//TYPE2 STYLE1
			case Constants.LIST_POSITION_2:
				type = Constants.TYPE_2;
				style = Constants.TYPE_2_STYLE_1;
				break;

			//TYPE2 STYLE2
			case Constants.LIST_POSITION_3:
				type = Constants.TYPE_2;
				style = Constants.TYPE_2_STYLE_2;
				break;

			//TYPE3 STYLE1
			case Constants.LIST_POSITION_4:
				type = Constants.TYPE_3;
				style = Constants.TYPE_3_STYLE_1;
				break;

			//TYPE3 STYLE2
			case Constants.LIST_POSITION_5:
				type = Constants.TYPE_3;
				style = Constants.TYPE_3_STYLE_2;
				break;

			default:
				break;

		}

		// The save must come before setPutData, because that method rebuilds the list from the
		// database.
		DatabaseAccess.updateSettings(mContext, type, style);

		mActivity.setPutData(type, style, position);

	}

}
