/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds (the SDK is not served here): initializing
 * does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
