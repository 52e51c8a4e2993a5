/*
 * Builds the texts used to share the app and to send feedback: an upper-cased subject, a fixed
 * title, an HTML body, a plain-text body and an HTML footer of app and device details. The subject
 * and both bodies embed the store link from getLinkApps, which is made from the running package
 * name.
 */
package com.telvadex.appmusic.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torridex.bingoforkids.utilities.DeviceSupport;
import com.telvadex.jingle.R;

public class BaseString {

    public static String getSubjectShareApp(Context c) {
        // The text is upper-cased; the store link follows as it is, since its package id is
        // case-sensitive.
        return String.format("%s - Let's enjoy great music for FREE. \n ", c.getString(R.string.app_name)).toUpperCase() + getLinkApps(c);
    }

    /**
     * Returns the footer as HTML, and the run of leading breaks puts blank lines before the
     * details. Any failure in the lookup returns null instead, so callers must allow for null.
     */
    public static String getFeedbackApp(Context c) {
        PackageManager manager = c.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags of 0 ask for no extra package data, and only versionName is read.
            info = manager.getPackageInfo(c.getPackageName(), 0);
            String version = info.versionName;
            StringBuilder builder = new StringBuilder();
            builder.append("<br /><br /><br /><br /><br />").append(c.getString(R.string.app_name))
                    .append(" <br />Version: ").append(version)
                    .append("<br />My device:").append(DeviceSupport.getDeviceName())
                    .append("<br /> OS version:").append(Build.VERSION.RELEASE).append("<br /> SDK:").append(Build.VERSION.SDK_INT);
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If getPackageName throws, the empty string is returned, and every share text built from it
     * then carries an empty link.
     */
    public static String getLinkApps(Context c) {
        String link = "";
        try {
            link = "https://play.google.com/store/apps/details?id=" + c.getPackageName();
        } catch (Exception e) {}
        return link;
    }

    /**
     * Unlike the other builders this needs no Context, since it reads no resource or link.
     */
    public static String getTitleShareApp() {
        return "Enjoy music for FREE";
    }

    public static String getStringShareApp(Context c) {

        // The link is passed twice: the first fills the anchor's href and the second its visible
        // text.
        String retVal = String.format(
                "<h3><b>Children's music app </b></h3>" +
                        "<b>Google Play link:</b></br> <a href='%s'>%s</a>" +
                        " <br><br><br><br><b>* FEATURES:</b><br><br> - Download music apps from Itunes Store. " +
                        "</br><br> - Colorful illustrations & animations.</br><br> - Great music & sound effects.</br><br> - Easy to use for kids of all ages.<br><br> - Lots of options for you to customize such as displaying the lyrics, adjusting the volume, etc.<br><br> - Quickly share via e-mail, Facebook, and Twitter<br><br>- … and ALL for FREE!<br><br>DOWNLOAD IT NOW AND ENJOY THE WORLD OF VIBRANT SOUND!<br><br>For any feedback, please feel free to contact us at: <a href=\"mailto:support@kidsmusic.example\">support@kidsmusic.example</a><br><br>Many thanks & best regards,<br><br>A product of Sample Studio"
                , getLinkApps(c), getLinkApps(c));
        return retVal;
    }

    public static String getStringShareAppFB(Context c) {
        // Carries the same message as getStringShareApp with newline breaks, and the link appears
        // once, as plain text.
        String retVal = String.format(
                "Children's music app\nGoogle Play link:\n%s" +
                        " \n\n* FEATURES:</b><br><br> - Download music apps from Itunes Store. \n - Colorful illustrations & animations.\n - Great music & sound effects.</br><br> - Easy to use for kids of all ages.\n - Lots of options for you to customize such as displaying the lyrics, adjusting the volume, etc.\n - Quickly share via e-mail, Facebook, and Twitter\n- … and ALL for FREE!\nDOWNLOAD IT NOW AND ENJOY THE WORLD OF VIBRANT SOUND!\nFor any feedback, please feel free to contact us at: support@kidsmusic.example\nMany thanks & best regards,\nA product of Sample Studio"
                , getLinkApps(c));
        return retVal;
    }
}
