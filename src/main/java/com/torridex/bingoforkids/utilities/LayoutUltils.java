package com.torridex.bingoforkids.utilities;

import android.view.View;
import android.view.ViewGroup;

/**
 * Scales views laid out for the 480x320 design to the screen.
 */
public class LayoutUltils {

	/**
	 * Scales the fixed width and height and the margins; wrap and match sizes stay as they are.
	 */
	public static void changeSizeLayout(View view, float scale) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
			return;
		if (params.width > 0)
			params.width = (int) (params.width * scale);
		if (params.height > 0)
			params.height = (int) (params.height * scale);
		scaleMargins(params, scale);
		view.setLayoutParams(params);
	}

	/**
	 * Scales only the margins, for views whose size follows their parent or their content.
	 */
	public static void changeSizeLayoutTwo(View view, float scale) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
			return;
		scaleMargins(params, scale);
		view.setLayoutParams(params);
	}

	private static void scaleMargins(ViewGroup.LayoutParams params, float scale) {
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
			m.setMargins((int) (m.leftMargin * scale), (int) (m.topMargin * scale),
					(int) (m.rightMargin * scale), (int) (m.bottomMargin * scale));
		}
	}
}
