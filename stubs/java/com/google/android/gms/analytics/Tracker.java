/*
 * Stand-in for the analytics tracker (stubs/): keeps what it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> values = new HashMap<String, String>();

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

    /** Nothing is sent from here, and nothing reads a hit back, so none is kept. */
    public void send(Map<String, String> hit) {
    }
}
