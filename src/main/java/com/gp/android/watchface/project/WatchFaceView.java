/*
 * Draws a Wear watch face in one of three styles, chosen by WatchFaceManager's type and style,
 * from time values kept in shared fields. Attaching the view registers a time broadcast receiver
 * and starts a one-second tick that posts itself again; both call onTimeChanged, which refreshes
 * the hour, minute, second and date strings, marks the frame changed, and then request a redraw.
 * onDraw shows only the active style's layout, scales the canvas when the view is smaller than the
 * dial, and hands off to the matching setTypeNCanvas painter. The painters set the text views and
 * draw the dial and hands through drawDial and drawHand. setWatchViewStub has to run before the
 * first draw, because the painters use the views it looks up, and onScreenDim and onScreenAwake
 * switch between the dimmed and awake looks.
 */
package com.gp.android.watchface.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.wearable.view.WatchViewStub;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WatchFaceView extends View {
    private static String TAG = "WatchFaceView";
    /**
     * Created together with the view, so it is bound to that thread's looper, and the receiver
     * registered with it delivers onReceive there.
     */
    private final Handler mHandler = new Handler();
    /**
     * The commas are the separators that onTimeChanged splits on, so this pattern must keep
     * exactly two of them to yield three parts.
     */
    private final String TIME_FORMAT_DISPLAYED = "EEE,MMM,dd";

    private Context mContext;
    private Drawable mHourHand;
    private Drawable mMinuteHand;
    private Drawable mSecondHand;
    private Drawable mDial;
    private View mWatchFaceBase;

    private ImageView mType2Battery;

    private FrameLayout mType1Layout;
    private TextView mType1TextHou;
    private TextView mType1TextMin;
    private TextView mType1TextDot;
    private TextView mType1TextDays;
    private TextView mType1TextMon;
    private TextView mType1TextDay;

    private FrameLayout mType2Layout;
    private LinearLayout mType2LinearLayout;
    private View mType2View;
    private TextView mType2TextHou;
    private TextView mType2TextMin;
    private TextView mType2TextDot;
    private Drawable mType2BatteryDrawable;

    private FrameLayout mType3Layout;
    private TextView mType3TextHou;
    private TextView mType3TextMin;
    private TextView mType3TextDot;

    private WatchFaceManager mWatchFaceManager;
    /**
     * Guards the receiver, so repeated attach calls register it once and detach unregisters only
     * what was registered.
     */
    private boolean mAttached;
    private Time mCalendar;
    private int mHour;
    private int mMinutes;
    private int mSeconds;
    /**
     * Set by onTimeChanged and onSizeChanged and consumed once per onDraw; when true, the painters
     * reset the dial and hand bounds around the centre.
     */
    private boolean mChanged;
    private String mTimeDays;
    private String mTimeMon;
    private String mTimeDay;
    private String mTimeZoneId;

    /**
     * True while awake and false once dimmed; the painters and getDialResId use it to pick the
     * dial, colours, hands and which views to show.
     */
    private boolean mScreenState = true;
    /**
     * Each time-related broadcast refreshes the time fields and requests a redraw; on a zone
     * change the Time object is first rebuilt in the zone named by the intent's "time-zone" extra,
     * so the hour and minute follow the new zone.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mIntentReceiver : ");
            if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                String tz = intent.getStringExtra("time-zone");
                mCalendar = new Time(TimeZone.getTimeZone(tz).getID());
            }

            onTimeChanged();
            invalidate();
        }
    };

    /**
     * Runs on the view's message queue and posts itself again 1000 ms later, so once started it
     * ticks every second until onDetachedFromWindow removes it.
     */
    private final Runnable mClockTick = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mClockTick");
            onTimeChanged();
            invalidate();
            postDelayed(mClockTick, 1000);
        }
    };

    public WatchFaceView(Context context) {
        this(context, null);
    }

    public WatchFaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads the dial for the current type and style only to record its intrinsic size, which
     * onMeasure uses as the preferred size; the WatchFaceManager created here is read again on
     * every draw.
     */
    public WatchFaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d(TAG, "WatchFaceView : ");
        mContext = context;
        mWatchFaceManager = new WatchFaceManager(mContext);
        int dialResid = getDialResId();

        Resources res = mContext.getResources();
        mDial = res.getDrawable(dialResid);
        mDialWidth = mDial.getIntrinsicWidth();
        mDialHeight = mDial.getIntrinsicHeight();
    }

    /**
     * A null stub is ignored, which leaves the layout fields unset.
     */
    public void setWatchViewStub(WatchViewStub stub) {
        Log.d(TAG, "setWatchViewStub : ");
        if (stub != null) {
            setInitLayout(stub);
        }
    }

    /**
     * Type 1 and type 3 views are found in the stub's hierarchy, so the framework draws them
     * itself; type 2 views come from a separately inflated layout that is never attached and is
     * painted by hand in setType2Canvas.
     */
    private void setInitLayout(WatchViewStub stub) {
        Log.d(TAG, "setInitLayout : ");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; it serves drawDial only as a surface for drawing the dial
        // background at a fixed size.
        mWatchFaceBase = inflater.inflate(R.layout.watch_face_base, null);

        mType1Layout = (FrameLayout) stub.findViewById(R.id.include_type1);
        mType1TextHou = (TextView) stub.findViewById(R.id.digital_hou);
        mType1TextHou.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
        mType1TextMin = (TextView) stub.findViewById(R.id.digital_min);
        mType1TextMin.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
        mType1TextDot = (TextView) stub.findViewById(R.id.digital_dot);
        mType1TextDot.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
        mType1TextDays = (TextView) stub.findViewById(R.id.digital_days);
        mType1TextDays.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
        mType1TextMon = (TextView) stub.findViewById(R.id.digital_mon);
        mType1TextMon.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
        mType1TextDay = (TextView) stub.findViewById(R.id.digital_day);
        mType1TextDay.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));

        mType2View = inflater.inflate(R.layout.include_type2, null);
        mType2LinearLayout = (LinearLayout) mType2View.findViewById(R.id.type2_digital_hou_min);
        mType2Layout = (FrameLayout) mType2View.findViewById(R.id.include_type2);
        mType2TextHou = (TextView) mType2View.findViewById(R.id.type2_digital_hou);
        mType2TextHou.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
        mType2TextMin = (TextView) mType2View.findViewById(R.id.type2_digital_min);
        mType2TextMin.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
        mType2TextDot = (TextView) mType2View.findViewById(R.id.type2_digital_dot);
        mType2TextDot.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
        mType2Battery = (ImageView) mType2View.findViewById(R.id.type2_digital_battery);

        mType3Layout = (FrameLayout) stub.findViewById(R.id.include_type3);
        mType3TextHou = (TextView) stub.findViewById(R.id.type3_digital_hou);
        mType3TextHou.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
        mType3TextMin = (TextView) stub.findViewById(R.id.type3_digital_min);
        mType3TextMin.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
        mType3TextDot = (TextView) stub.findViewById(R.id.type3_digital_dot);
        mType3TextDot.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");

        if (!mAttached) {
            mAttached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(mIntentReceiver, filter, null, mHandler);
        }

        // Every attach starts from a fresh Time in the default zone, which onTimeChanged needs
        // before the first tick reads it.
        mCalendar = new Time();
        onTimeChanged();
        // The first tick runs on the next pass of the message loop and keeps itself going from
        // then on.
        post(mClockTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        // Removes both the receiver and the pending tick, so no time callbacks reach a detached
        // view.
        if (mAttached) {
            getContext().unregisterReceiver(mIntentReceiver);
            removeCallbacks(mClockTick);
            mAttached = false;
        }
    }

    /**
     * Prefers the dial's intrinsic size and shrinks it uniformly when a bounded spec is smaller.
     * For example, a 320x320 dial with AT_MOST 240 wide and 400 high gives widthScale 0.75 and
     * heightScale 1, so the scale is 0.75 and 240x240 is requested before resolveSizeAndState fits
     * it to the specs. An UNSPECIFIED dimension never shrinks the dial.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float widthScale = 1.0f;
        float heightScale = 1.0f;

        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mDialWidth) {
            widthScale = (float) widthSize / (float) mDialWidth;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < mDialHeight) {
            heightScale = (float) heightSize / (float) mDialHeight;
        }
        final float scale = Math.min(widthScale, heightScale);

        int w = resolveSizeAndState((int) (mDialWidth * scale), widthMeasureSpec, 0);
        int h = resolveSizeAndState((int) (mDialHeight * scale), heightMeasureSpec, 0);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged : ");
        // A new size needs new dial and hand bounds, which the next onDraw recomputes.
        mChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw : getWidth() " + getWidth());

        // Visibility is reapplied on every frame, so a change of type in WatchFaceManager shows
        // the right layout on the next draw.
        setViewVisibility();

        // The flag is read and cleared before painting, so bounds are recomputed once per change;
        // later frames reuse them until something sets the flag again.
        boolean changed = mChanged;
        if (changed) {
            mChanged = false;
        }

        final int availableWidth = getWidth();
        final int availableHeight = getHeight();
        final int x = availableWidth / 2;
        final int y = availableHeight / 2;
        final Resources res = mContext.getResources();

        // Reloaded on every frame because the type, the style and, for type 2, the awake state can
        // change; when no type matches, the previous dial stays.
        int dialResid = getDialResId();
        if (-1 != dialResid) {
            mDial = res.getDrawable(dialResid);
        }
        final Drawable dial = mDial;

        final int w = dial.getIntrinsicWidth();
        final int h = dial.getIntrinsicHeight();

        boolean scaled = false;
        // When the dial is larger than the view, the canvas is scaled down about its centre by the
        // smaller ratio. For example, a 320x320 dial in a 280x300 view gives min(0.875, 0.9375) =
        // 0.875. This save is matched by the restore after the painter returns.
        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            final float scale = Math.min((float) availableWidth / (float) w, (float) availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        if (Constants.TYPE_1 == mWatchFaceManager.getType()) {
            setType1Canvas(canvas, x, y, changed, dial, w, h);
        } else if (Constants.TYPE_2 == mWatchFaceManager.getType()) {
            setType2Canvas(canvas, x, y, changed, dial, w, h);
        } else if (Constants.TYPE_3 == mWatchFaceManager.getType()) {
            setType3Canvas(canvas, x, y, changed, dial, w, h);
        }

        if (scaled) {
            canvas.restore();
        }
    }

    /**
     * Both screen-state methods refresh the time and then switch the look; neither one
     * invalidates, so the change appears on the next draw.
     */
    public void onScreenDim() {
        Log.d(TAG, "onScreenDim: ");
        onTimeChanged();
        mScreenState = false;
    }

    public void onScreenAwake() {
        Log.d(TAG, "onScreenAwake: ");
        onTimeChanged();
        mScreenState = true;
    }

    /**
     * Returns -1 when the type matches none of the three; onDraw and drawDial test for it before
     * loading a drawable.
     */
    private int getDialResId() {
        int dialResId = -1;

        if (Constants.TYPE_1 == mWatchFaceManager.getType()) {
            dialResId = WatchFaceType1.getInstance().getBackgroundResId(mWatchFaceManager.getStyle());
        } else if (Constants.TYPE_2 == mWatchFaceManager.getType()) {
            dialResId = WatchFaceType2.getInstance().getBackgroundResId(mScreenState, mWatchFaceManager.getStyle());
        } else if (Constants.TYPE_3 == mWatchFaceManager.getType()) {
            dialResId = WatchFaceType3.getInstance().getBackgroundResId(mWatchFaceManager.getStyle());
        }

        return dialResId;
    }

    /**
     * All three are hidden first, so at most one is visible, and none is when the type is unknown.
     */
    private void setViewVisibility() {
        mType1Layout.setVisibility(View.INVISIBLE);
        mType2Layout.setVisibility(View.INVISIBLE);
        mType3Layout.setVisibility(View.INVISIBLE);

        if (Constants.TYPE_1 == mWatchFaceManager.getType()) {
            mType1Layout.setVisibility(View.VISIBLE);
        } else if (Constants.TYPE_2 == mWatchFaceManager.getType()) {
            mType2Layout.setVisibility(View.VISIBLE);
        } else if (Constants.TYPE_3 == mWatchFaceManager.getType()) {
            mType3Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relies on mCalendar having been set by onAttachedToWindow or by the receiver; the fields it
     * fills are what the next onDraw paints.
     */
    private void onTimeChanged() {
        Log.d(TAG, "onTimeChanged");

        // The time is read fresh from the clock and, when mTimeZoneId is non-null, converted to
        // that zone.
        mCalendar.setToNow();
        if (mTimeZoneId != null) {
            mCalendar.switchTimezone(mTimeZoneId);
        }

        mHour = mCalendar.hour;
        mMinutes = mCalendar.minute;
        mSeconds = mCalendar.second;

        mChanged = true;

        // The date comes from Calendar in the default zone with English names. For example,
        // "Mon,Jan,05" splits into "MON", "JAN" and "05": the day and month names are upper-cased
        // and the day number is kept as it is.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT_DISPLAYED, Locale.ENGLISH);
        String date = format.format(Calendar.getInstance().getTime());
        String[] times = date.split(",");
        mTimeDays = times[0].toUpperCase();
        mTimeMon = times[1].toUpperCase();
        mTimeDay = times[2];

        // Keeps the accessibility description in step with the displayed hour and minute.
        updateContentDescription(mCalendar);
    }

    /**
     * Fills the canvas with the style's base colour. While awake, it also sweeps a filled area in
     * the second-hand colour clockwise from the top, built from up to five triangles that start at
     * the centre, and then draws the dial over it. In both states it sets the time and date text
     * and their colour.
     */
    private void setType1Canvas(Canvas canvas, int x, int y, boolean changed, Drawable dial, int w, int h) {
        Log.d(TAG, "setType1Canvas: W[" + canvas.getWidth() + "] H [" + canvas.getHeight());
        canvas.drawColor(WatchFaceType1.getInstance().getBaseColor(mScreenState, mWatchFaceManager.getStyle()));

        if (mScreenState) {
            // Second 0 is drawn as 60, so at the top of a minute the sweep is full rather than
            // empty.
            float drawSec = mSeconds;
            if (mSeconds == 0) {
                drawSec = 60;
            }

            int secColor = WatchFaceType1.getInstance().getSecondHandColor(mWatchFaceManager.getStyle());
            // Six degrees per second; the thresholds use integer 360 / 8 = 45, so triangles two to
            // five join at 45, 135, 225 and 315 degrees, that is, from seconds 8, 23, 38 and 53.
            float angleDraw = drawSec * 6f;

            Paint paint = new Paint();
            paint.setColor(secColor);
            paint.setStyle(Paint.Style.FILL);
            Path path = new Path();
            path.moveTo(canvas.getClipBounds().centerX(), canvas.getClipBounds().centerY());
            path.lineTo(canvas.getClipBounds().centerX(), -80);
            // Grows by 32 per second from 160: second 1 gives 192 and second 7 gives 384, while
            // from second 8 the value 416 reaches 400 and is held at 403.
            float lineToRight = 32f * drawSec + 160;
            Log.d(TAG, "drawSecond : 1st view line " + lineToRight);

            if (400 <= lineToRight) {
                lineToRight = 403;
            }
            path.lineTo(lineToRight, -80);
            path.close();
            canvas.drawPath(path, paint);

            //2nd view Top Right
            if (angleDraw >= 360 / 8) {
                Log.d(TAG, "drawSecond : 2nd view ");
                Paint paint2 = new Paint();
                paint2.setColor(secColor);
                paint2.setStyle(Paint.Style.FILL);
                Path path2 = new Path();
                path2.moveTo(canvas.getWidth() / 2, canvas.getHeight() / 2);
                path2.lineTo(400, -80);
                // Grows by 32 per second from -304: second 8 gives -48 and second 15 gives 176,
                // while from second 22 the value 400 is held at 403.
                float lineToBottom = 32f * drawSec - 80 - 224;
                if (400 <= lineToBottom) {
                    lineToBottom = 403;
                }
                path2.lineTo(400, lineToBottom);
                path2.close();
                canvas.drawPath(path2, paint2);
            }

            //3rd view Bottom Right
            if (angleDraw >= 3 * (360 / 8)) {
                Log.d(TAG, "drawSecond : 3rd view ");
                Paint paint3 = new Paint();
                paint3.setColor(secColor);
                paint3.setStyle(Paint.Style.FILL);
                Path path3 = new Path();
                path3.moveTo(canvas.getWidth() / 2, canvas.getHeight() / 2);
                path3.lineTo(400, 400);
                // Shrinks by 32 per second from 1104: second 23 gives 368, and from second 37 the
                // value -80 is held at -80.
                float lineToRight2 = 1104 - 32f * drawSec;
                if (-80 >= lineToRight2) {
                    lineToRight2 = -80;
                }
                path3.lineTo(lineToRight2, 400);
                path3.close();
                canvas.drawPath(path3, paint3);
            }

            //4th
            if (angleDraw >= 5 * (360 / 8)) {
                Log.d(TAG, "drawSecond : 4th view ");
                Paint paint3 = new Paint();
                paint3.setColor(secColor);
                paint3.setStyle(Paint.Style.FILL);
                Path path3 = new Path();
                path3.moveTo(canvas.getWidth() / 2, canvas.getHeight() / 2);
                path3.lineTo(-80, 400);
                // Shrinks by 32 per second from 1584: second 38 gives 368, and from second 52 the
                // value -80 is held at -83.
                float lineToTop = 1584 - 32f * drawSec;
                if (-80 >= lineToTop) {
                    lineToTop = -83;
                }
                path3.lineTo(-80, lineToTop);
                path3.close();
                canvas.drawPath(path3, paint3);
            }

            //5th
            if (angleDraw >= 7 * (360 / 8)) {
                Log.d(TAG, "drawSecond : 5th view ");
                Paint paint3 = new Paint();
                paint3.setColor(secColor);
                paint3.setStyle(Paint.Style.FILL);
                Path path3 = new Path();
                path3.moveTo(canvas.getWidth() / 2, canvas.getHeight() / 2);
                path3.lineTo(-80, -80);
                // Grows by 32 per second from -1744: second 53 gives -48 and second 59 gives 144;
                // only second 60, at 176, is held at 163.
                float lineToLeft = 32f * drawSec - 1664 - 80;
                if (160 <= lineToLeft) {
                    lineToLeft = 163;
                }
                path3.lineTo(lineToLeft, -80);
                path3.close();
                canvas.drawPath(path3, paint3);
            }

            if (changed) {
                dial.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            }
            drawDial(canvas);
        }

        int colorFont = WatchFaceType1.getInstance().getFontColor(mScreenState, mWatchFaceManager.getStyle());
        // The format pads to two digits, so hour 7 shows "07"; the hour is the 0 to 23 value from
        // Time.
        mType1TextHou.setText(String.format("%1$02d", mHour));
        mType1TextHou.setTextColor(colorFont);
        mType1TextDot.setTextColor(colorFont);
        mType1TextMin.setText(String.format("%1$02d", mMinutes));
        mType1TextMin.setTextColor(colorFont);
        mType1TextDays.setText(mTimeDays);
        mType1TextDays.setTextColor(colorFont);
        mType1TextMon.setText(mTimeMon);
        mType1TextMon.setTextColor(colorFont);
        mType1TextDay.setText(mTimeDay);
        mType1TextDay.setTextColor(colorFont);
    }

    /**
     * Draws the dial first. While awake, it loads the second hand and the battery image, fills the
     * hour and minute text in white and paints the detached type 2 view; while dim, those views
     * are hidden. Then it draws the hour and minute hands, plus the second hand while awake.
     */
    private void setType2Canvas(Canvas canvas, int x, int y, boolean changed, Drawable dial, int w, int h) {
        Log.d(TAG, "setType2Canvas : ");
        float hour24;
        float minutes;
        final Resources res = mContext.getResources();

        if (changed) {
            dial.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }
        drawDial(canvas);

        canvas.save();
        if (mScreenState) {
            mSecondHand = res.getDrawable(WatchFaceType2.getInstance().getPointSecResId(mScreenState));
            mType2BatteryDrawable = res.getDrawable(WatchFaceType2.getInstance().getBatteryResId());
            mType2Battery.setVisibility(View.VISIBLE);
            mType2Battery.setImageDrawable(mType2BatteryDrawable);
            mType2TextHou.setVisibility(View.VISIBLE);
            mType2TextDot.setVisibility(View.VISIBLE);
            mType2TextMin.setVisibility(View.VISIBLE);

            mType2TextHou.setText(String.format("%1$02d", mHour));
            mType2TextHou.setTextColor(Color.WHITE);
            mType2TextDot.setTextColor(Color.WHITE);
            mType2TextMin.setText(String.format("%1$02d", mMinutes));
            mType2TextMin.setTextColor(Color.WHITE);

            // The detached view has no parent to lay it out, so it is measured and laid out here
            // to the canvas size. The horizontal shift centres the hour-minute row: a 320-wide
            // canvas and a 120-wide row give 160 - 60 = 100.
            mType2View.measure(canvas.getWidth(), canvas.getHeight());
            mType2View.layout(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.translate(canvas.getWidth() / 2 - mType2LinearLayout.getWidth() / 2, 0);
            mType2View.draw(canvas);
        } else {
            mType2Battery.setVisibility(View.INVISIBLE);
            mType2TextHou.setVisibility(View.INVISIBLE);
            mType2TextDot.setVisibility(View.INVISIBLE);
            mType2TextMin.setVisibility(View.INVISIBLE);
        }
        // Restoring removes the translation before the hands are drawn around (x, y).
        canvas.restore();

        // A new drawable is loaded on every frame, so its bounds start empty and drawHand sets
        // them even on unchanged frames.
        mHourHand = res.getDrawable(WatchFaceType2.getInstance().getPointHourResId(mScreenState));
        mMinuteHand = res.getDrawable(WatchFaceType2.getInstance().getPointMinResId(mScreenState));

        // The hour angle is 30 degrees per hour plus half a degree per minute, and the 24-hour
        // value is not reduced. For example, 14:30 gives 420 + 15 = 435, which the rotation treats
        // as 75 degrees, the same as 2:30.
        hour24 = mHour / 12.0f * 360.0f + mMinutes / 60.0f * 30.0f;
        minutes = mMinutes / 60.0f * 360.0f;
        drawHand(canvas, mHourHand, x, y, hour24, changed);
        drawHand(canvas, mMinuteHand, x, y, minutes, changed);

        if (mScreenState) {
            // Six degrees per second, so 45 s gives 270.
            float seconds = mSeconds / 60.0f * 360.0f;
            drawHand(canvas, mSecondHand, x, y, seconds, changed);
        }
    }

    /**
     * Sets the text colours in both states but draws the dial and both hands only while awake, so
     * the dimmed face shows just the digital time.
     */
    private void setType3Canvas(Canvas canvas, int x, int y, boolean changed, Drawable dial, int w, int h) {
        Log.d(TAG, "setType3Canvas : ");
        float hour24;
        float minutes;
        final Resources res = mContext.getResources();

        if (changed) {
            dial.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }

        if (mScreenState) {
            drawDial(canvas);
        }

        canvas.save();
        // These text views belong to the stub's hierarchy, so the new text and colour appear when
        // the framework draws them, not on this canvas.
        mType3TextHou.setText(String.format("%1$02d", mHour));
        mType3TextHou.setTextColor(WatchFaceType3.getInstance().getFontColor(mScreenState, mWatchFaceManager.getStyle()));
        mType3TextDot.setTextColor(WatchFaceType3.getInstance().getFontColor(mScreenState, mWatchFaceManager.getStyle()));
        mType3TextMin.setText(String.format("%1$02d", mMinutes));
        mType3TextMin.setTextColor(WatchFaceType3.getInstance().getFontColor(mScreenState, mWatchFaceManager.getStyle()));
        canvas.restore();

        if (mScreenState) {
            mHourHand = res.getDrawable(WatchFaceType3.getInstance().getPointHourResId(mScreenState, mWatchFaceManager.getStyle()));
            mMinuteHand = res.getDrawable(WatchFaceType3.getInstance().getPointMinResId(mScreenState, mWatchFaceManager.getStyle()));

            hour24 = mHour / 12.0f * 360.0f + mMinutes / 60.0f * 30.0f;
            minutes = mMinutes / 60.0f * 360.0f;
            drawHand(canvas, mHourHand, x, y, hour24, changed);
            drawHand(canvas, mMinuteHand, x, y, minutes, changed);
        }
    }

    /**
     * Looks up the dial again, sets it as the background of the unattached base view, lays that
     * view out at a fixed 320 by 320 and draws it centred; a 400-wide canvas gives an offset of
     * 40. When no type matches, nothing is drawn.
     */
    private void drawDial(Canvas canvas) {

        final Resources res = mContext.getResources();
        canvas.save();
        int dialResId = getDialResId();
        if (-1 != dialResId) {
            mDial = res.getDrawable(dialResId);
            mWatchFaceBase.setBackground(mDial);
            mWatchFaceBase.measure(320, 320);
            mWatchFaceBase.layout(0, 0, 320, 320);
            canvas.translate((canvas.getWidth() - 320) / 2, (canvas.getHeight() - 320) / 2);
            mWatchFaceBase.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHand(Canvas canvas, Drawable hand, int x, int y, float angle, boolean changed) {
        Log.d(TAG, "drawHand : changed " + changed + " angle " + angle);
        canvas.save();
        // Turns the canvas clockwise in degrees about the centre, and the later restore undoes it,
        // so each hand is stored upright in its drawable and rotated only here.
        canvas.rotate(angle, x, y);

        if (changed || hand.getBounds().isEmpty()) {
            final int w = hand.getIntrinsicWidth();
            final int h = hand.getIntrinsicHeight();
            // Bounds are centred on the pivot, so each hand turns around its own middle. They are
            // reset on a changed frame, and set on a hand freshly loaded with empty bounds.
            hand.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }
        hand.draw(canvas);
        canvas.restore();
    }

    private void updateContentDescription(Time time) {
        Log.d(TAG, "updateContentDescription time " + time);
        // Converts the Time to epoch millis and formats only the hour and minute in 24-hour form,
        // such as "14:05", as the view's content description.
        final long now = time.toMillis(false);
        final String fmt = DateUtils.formatDateTime(mContext, now, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        setContentDescription(fmt);
    }

    /**
     * Intrinsic size of the dial loaded in the constructor, fixed for the view's lifetime and read
     * only by onMeasure.
     */
    private final int mDialWidth;
    private final int mDialHeight;
}
