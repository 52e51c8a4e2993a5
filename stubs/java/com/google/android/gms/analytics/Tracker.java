/*
 * Stand-in for the analytics tracker (stubs/): keeps what it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> values = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    /**
     * A value the tracker was given: "&tid" is the tracking id, "&cd" the screen name.
     */
    public String get(String key) {
        return values.get(key);
    }

    public void enableExceptionReporting(boolean enable) {
        values.put("exceptionReporting", "" + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        values.put("&ate", "" + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        values.put("autoActivityTracking", "" + enable);
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(values);
        kept.putAll(hit);
        hits.add(kept);
    }
}
