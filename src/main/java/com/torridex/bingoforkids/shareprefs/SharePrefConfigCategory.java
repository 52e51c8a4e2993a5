/*
 * Stores three integer filter choices (music type, child age group and language) in a private
 * preferences file. Each change is written at once, and 0 ("all") is read back when nothing was
 * saved.
 */
package com.torridex.bingoforkids.shareprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefConfigCategory {
	private static final String CONFIG_NAME = "config_category";
	private SharedPreferences sharedPreferences;
	/**
	 * Each group uses 0 for all and larger distinct codes for each choice, so values from
	 * different groups never collide except at 0.
	 */
	public static final int ALL_MUSIC = 0;
	public static final int NEWS_MUSIC = 222;
	public static final int TOPRATE_MUSIC = 333;
	public static final int TOPVIEW_MUSIC = 444;
	public static final int OLD_ALL = 0;
	public static final int OLD_3 = 666;
	public static final int OLD_5 = 777;
	public static final int OLD_8 = 888;
	public static final int LANG_ALL = 0;
	public static final int LANG_VI = 1111;
	public static final int LANG_EN = 2222;

	private static final String KEY_CURRENT_MUSIC_TYPE = "current_music_type";
	private static final String KEY_CURRENT_CHILD_OLD = "current_child_old";
	private static final String KEY_CURRENT_LANGUAGE = "current_language";

	public SharePrefConfigCategory(Context context) {
		// With a null context no preferences are opened, and every later add or get call then
		// throws a NullPointerException.
		if (context == null)
			return;
		sharedPreferences = context.getSharedPreferences(CONFIG_NAME,
				Context.MODE_PRIVATE);
	}

	public void addCurrentMusicType(int id) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		sharedPreferences.edit().putInt(KEY_CURRENT_MUSIC_TYPE, id).commit();
	}

	public void addCurrentChildOld(int id) {
		sharedPreferences.edit().putInt(KEY_CURRENT_CHILD_OLD, id).commit();
	}

	public void addCurrentLanguage(int id) {
		sharedPreferences.edit().putInt(KEY_CURRENT_LANGUAGE, id).commit();
	}

	public int getCurrentMusicType() {
		return sharedPreferences.getInt(KEY_CURRENT_MUSIC_TYPE, ALL_MUSIC);
	}

	public int getCurrentLangugage() {
		return sharedPreferences.getInt(KEY_CURRENT_LANGUAGE, LANG_ALL);
	}

	public int getCurrentChildOld() {
		return sharedPreferences.getInt(KEY_CURRENT_CHILD_OLD, 0);
	}

}
