/*
 * Stand-in for the ad conversion reporter (stubs/): sends nothing.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
            String value, boolean isRepeatable) {
    }
}
