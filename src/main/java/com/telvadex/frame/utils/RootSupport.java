package com.telvadex.frame.utils;

import android.os.Build;

import java.io.File;

public class RootSupport {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/app/Superuser.apk" };

	/**
	 * True for a build signed with test keys or a device that carries an su binary.
	 */
	public static boolean isDeviceRooted() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;
		for (String path : SU_PATHS) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}
}
