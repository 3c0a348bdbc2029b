/*
 * Stand-in for Fabric (crash reporting, not served here): starts no kit and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
