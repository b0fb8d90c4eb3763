/*
 * Shared integer codes and layout numbers: pager positions 0 to 5, watch face types 1 to 3 with
 * styles 1 and 2 for each, a 1080 by 1000 reference frame, and the share of screen width that a
 * square frame uses.
 */
package com.gp.android.watchface.project;

/**
 * 定数
 * 
 */
public class Constants {

	public static final int LIST_POSITION_0 = 0;
	public static final int LIST_POSITION_1 = 1;
	public static final int LIST_POSITION_2 = 2;
	public static final int LIST_POSITION_3 = 3;
	public static final int LIST_POSITION_4 = 4;
	public static final int LIST_POSITION_5 = 5;


	public static final int TYPE_1_STYLE_1 = 1;
	public static final int TYPE_1_STYLE_2 = 2;
	public static final int TYPE_2_STYLE_1 = 1;
	public static final int TYPE_2_STYLE_2 = 2;
	public static final int TYPE_3_STYLE_1 = 1;
	public static final int TYPE_3_STYLE_2 = 2;

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

	public static final int FRAME_VIEW_WIDTH = 1080;
	public static final int FRAME_VIEW_HEIGHT = 1000;
	/**
	 * Close to FRAME_VIEW_HEIGHT / FRAME_VIEW_WIDTH (1000 / 1080 = 0.92592…), so the adapter can
	 * derive a frame height from a screen width.
	 */
	public static final double FRAME_ASPECT_RATIO = 0.9259;
	
	public static final double SQUARE_RATIO = 0.8;

}
