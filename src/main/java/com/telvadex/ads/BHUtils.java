/*
 * Saves the ads on/off switch in preferences as the text "true" or "false"; getAdsState treats any
 * value other than "false" in any letter case, including an unset one, as on.
 */
package com.telvadex.ads;

import android.content.Context;

import com.telvadex.frame.utils.Utils;

public class BHUtils {

	public static void saveAdsState(boolean b, Context ctx){
		Utils.saveStringSPR("BHDefi ENABLE_ADS", "" + b, ctx);
	}

	public static boolean getAdsState(Context ctx){
		String enable = Utils.getStringSPR("BHDefi ENABLE_ADS", ctx);
		if(enable.equalsIgnoreCase("false")){
			return false;
		}else if(enable.equalsIgnoreCase("true")){
			return true;
		}else{
			return true;
		}
	}

}
