/*
 * Stand-in for the ad service's banner (stubs/): a plain view with no network. loadAd marks the
 * banner loaded and tells the listener.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }


    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    public void loadAd(PublisherAdRequest request) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /** The stand-in loads once and never refreshes, so there is nothing to hold or restart. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
