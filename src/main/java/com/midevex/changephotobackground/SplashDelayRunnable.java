/*
 * Starts MainActivity from the splash activity and then finishes the splash, so pressing Back on
 * the main screen does not return to it.
 */
package com.midevex.changephotobackground;

import android.app.Activity;
import android.content.Intent;

/**
 * Run by the splash screen after its delay: opens the main screen and closes the splash.
 */
public class SplashDelayRunnable implements Runnable {

	private final Activity splashActivity;

	public SplashDelayRunnable(Activity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
		splashActivity.finish();
	}
}
