/*
 * Stand-in for the ad service's request (stubs/): keeps what it is given and sends nothing.
 */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {

    private final AdMobExtras networkExtras;
    private final List<String> testDevices;

    private PublisherAdRequest(Builder builder) {
        this.networkExtras = builder.networkExtras;
        this.testDevices = builder.testDevices;
    }



    public static final class Builder {
        private AdMobExtras networkExtras;
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addNetworkExtras(AdMobExtras extras) {
            this.networkExtras = extras;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
