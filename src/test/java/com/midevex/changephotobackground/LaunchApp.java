/*
 * Runs the app's real start path under Robolectric. It builds SplashScreen, advances the main
 * looper two seconds so the delayed hand-off fires, and builds MainActivity from the very Intent
 * the splash started, so any extras it carries arrive. After another idle it draws the decor view
 * into a bitmap and saves it as a PNG.
 */
package com.midevex.changephotobackground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not one of the tests): launches the app from SplashScreen in
 * Robolectric, with the publisher feed pointed at the stand-in server on this machine, and writes
 * what comes up to target/main-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // These static fields are set before any activity is built. Both feed requests then go to
        // port 8000 on this machine, the port MainActivityTest's serveFeed serves on.
        MainActivity.appListUrl = "http://127.0.0.1:8000/pf1.xml";
        MainActivity.latestAppsUrl = "http://127.0.0.1:8000/latestapps.xml";
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // SplashScreenTest shows the hand-off comes at exactly two seconds; with less idling, no
        // activity has been started yet and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        // The size comes from the decor view's layout, which setup and the idle have fixed. NATIVE
        // graphics mode makes draw put real pixels into the bitmap.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(splash.getClass().getSimpleName() + " opened " + main.getClass().getSimpleName()
                + "; its window is in target/main-activity.png");
    }
}
