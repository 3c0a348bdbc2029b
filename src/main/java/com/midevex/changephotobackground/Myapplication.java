/*
 * Initializes the mobile ads SDK with the app id from resources and starts Crashlytics through
 * Fabric when the application process starts.
 */
package com.midevex.changephotobackground;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {


    @Override
    public void onCreate() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        super.onCreate();
        Fabric.with(this, new Crashlytics());

    }
}
