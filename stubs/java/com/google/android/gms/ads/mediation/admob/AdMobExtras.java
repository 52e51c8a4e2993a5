/*
 * Stand-in for the ad service's extras (stubs/): keeps the bundle it is given.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }

}
