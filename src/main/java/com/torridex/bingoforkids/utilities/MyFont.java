/*
 * Caches Typefaces by file name in a static map, so each asset font is created once and reused for
 * every TextView.
 */
package com.torridex.bingoforkids.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

public class MyFont {

	/**
	 * Static and not synchronized; entries are only ever added, so the cache lasts as long as the
	 * class.
	 */
	private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	/**
	 * Sets the font from assets/fonts, loading each file once.
	 */
	public static void changeFont(Context context, String fontFile, TextView textView) {
		Typeface typeface = fonts.get(fontFile);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
			fonts.put(fontFile, typeface);
		}
		textView.setTypeface(typeface);
	}
}
