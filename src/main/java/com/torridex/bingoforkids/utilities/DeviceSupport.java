package com.torridex.bingoforkids.utilities;

import android.os.Build;

public class DeviceSupport {

	/**
	 * The maker and the model, the maker left out when the model already starts with it.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		}
		return manufacturer + " " + model;
	}
}
