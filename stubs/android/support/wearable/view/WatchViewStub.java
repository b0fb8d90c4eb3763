/*
 * Stand-in for the Wearable support library's WatchViewStub, which no registry here serves.
 * Written from the app's calls only: when window insets reach it, it inflates once the layout
 * of its roundLayout or rectLayout attribute (declared in the app's res/values/attrs.xml) and
 * tells the listener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.gp.android.watchface.project.R;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int mRoundLayout;
    private final int mRectLayout;
    private OnLayoutInflatedListener mListener;
    private boolean mInflated;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub);
        mRoundLayout = a.getResourceId(R.styleable.WatchViewStub_roundLayout, 0);
        mRectLayout = a.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
        a.recycle();
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mListener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (!mInflated) {
            mInflated = true;
            LayoutInflater.from(getContext()).inflate(insets.isRound() ? mRoundLayout : mRectLayout, this);
            if (mListener != null) {
                mListener.onLayoutInflated(this);
            }
        }
        return super.onApplyWindowInsets(insets);
    }
}
