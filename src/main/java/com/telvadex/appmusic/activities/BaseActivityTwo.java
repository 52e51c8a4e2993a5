/*
 * Base activity that compares the screen's size in dp with a 480×320 reference and stores the
 * ratios, so subclasses can size their views in proportion.
 */
package com.telvadex.appmusic.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.torridex.bingoforkids.activities.base.BaseActivity;
import com.torridex.bingoforkids.utilities.ConvertUltils;

public class BaseActivityTwo extends BaseActivity {
	private int DEFAULT_SIZE_WIDTH = 480;
	private int DEFAULT_SIZE_HEIGHT = 320;


	protected float scaleWidth, scaleHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		caculatorScale();
	}

	/**
	 * For example, a 960×540 dp screen gives scaleWidth 2.0 and scaleHeight 1.6875; the values are
	 * set during onCreate, so subclasses can read them after their own super.onCreate call.
	 */
	private void caculatorScale(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = (int) ConvertUltils.convertPixelsToDp(dm.heightPixels, this);
		int width = (int) ConvertUltils.convertPixelsToDp(dm.widthPixels, this);

		scaleWidth = (float)width/ (float)DEFAULT_SIZE_WIDTH;
		scaleHeight = (float)height/ (float)DEFAULT_SIZE_HEIGHT;
	}
}
