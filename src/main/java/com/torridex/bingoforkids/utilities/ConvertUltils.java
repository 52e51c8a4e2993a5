/*
 * Converts between dp and pixels with a factor of the display's density dpi divided by the 160 dpi
 * baseline.
 */
package com.torridex.bingoforkids.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

public class ConvertUltils {

	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// At 320 dpi the factor is 2, so 10 dp gives 20 px; the reverse method divides by the same
		// factor.
		return dp * (metrics.densityDpi / 160f);
	}

	public static float convertPixelsToDp(float px, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);
	}
}
