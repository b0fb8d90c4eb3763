/*
 * Draws one dot for each pager page in a centred row. The dot at the current position is blue and
 * the others are grey. setCount and setCurrentPosition store their value and call invalidate, so
 * onDraw repaints with it. A count of zero draws nothing, and a position outside 0..count-1 leaves
 * every dot grey.
 */
package com.gp.android.watchface.project;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPagerのページ位置を示すドット
 * 
 */
public class ViewPagerIndicator extends View {

	private static final int DOT_COLOR = Color.GRAY;
	private static final int DOT_COLOR_CURRENT = 0xFF1E88E5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount;
	private int mPosition;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		mCount = count;
		invalidate();
	}

	public void setCurrentPosition(int position) {
		mPosition = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One dot per page, centred in a row; the dots are spaced by three radii.
		float radius = getHeight() / 4f;
		// Worked example: with 6 dots and radius r, the first centre sits 7.5r left of the middle
		// and the last sits 15r further right, so the row is symmetric about the centre.
		float left = getWidth() / 2f - (mCount - 1) * 1.5f * radius;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mPosition ? DOT_COLOR_CURRENT : DOT_COLOR);
			canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, mPaint);
		}
	}

}
