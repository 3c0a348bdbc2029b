/*
 * Shows the splash layout and, after 2000 ms, runs SplashDelayRunnable with this activity.
 */
package com.midevex.changephotobackground;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.splashlayout);

			// A no-argument Handler posts to this thread's looper, the UI thread.
			new Handler().postDelayed(new SplashDelayRunnable(this), 2000);

		} catch (Exception e) {

		}

	}

	@Override
	public void onBackPressed() {

		// Back is ignored while the splash screen is shown.

	}
}
