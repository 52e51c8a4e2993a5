/*
 * Typed save and read helpers over one private preferences file. Each save builds a fresh editor
 * and commits synchronously, so the value is written before the call returns.
 */
package com.telvadex.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences.
 */
public class Utils {

	/**
	 * Every helper shares this file name, so all callers' keys live in one namespace, and two
	 * callers using one key overwrite each other.
	 */
	private static final String PREFS_NAME = "frame_utils";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveIntSPR(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getIntSPR(String key, Context context) {
		// An unset key reads as 0, so a stored 0 and a missing value look the same.
		return prefs(context).getInt(key, 0);
	}

	public static void saveLongSPR(String key, long value, Context context) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void saveStringSPR(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * An unset key gives the empty text, never null.
	 */
	public static String getStringSPR(String key, Context context) {
		return prefs(context).getString(key, "");
	}
}
