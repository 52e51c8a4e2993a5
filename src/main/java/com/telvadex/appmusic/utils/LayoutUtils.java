package com.telvadex.appmusic.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Scales a view's fixed width and height; wrap and match sizes stay as they are.
 */
public class LayoutUtils {

	public static void changeSizeLayout(View view, float scaleWidth, float scaleHeight) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params.width > 0)
			params.width = (int) (params.width * scaleWidth);
		if (params.height > 0)
			params.height = (int) (params.height * scaleHeight);
		view.setLayoutParams(params);
	}

	public static void changeSizeLayout(View view, float scale) {
		changeSizeLayout(view, scale, scale);
	}
}
