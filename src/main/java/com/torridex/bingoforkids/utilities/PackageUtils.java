/*
 * Asks the PackageManager for a package's info and turns the not-found exception into false.
 */
package com.torridex.bingoforkids.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	public static boolean isPackageInstalled(String packageName, Context context) {
		if (packageName == null)
			return false;
		try {
			// Flags 0 ask for basic info only; the result is unused, and only whether the call
			// throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
