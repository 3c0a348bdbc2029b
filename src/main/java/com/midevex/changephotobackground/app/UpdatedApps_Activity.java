package com.midevex.changephotobackground.app;

/** Which publisher feed MainActivity is reading: 0 the app list, 1 the latest apps. */
public class UpdatedApps_Activity {

	/**
	 * Starts at 0, the app list feed, and nothing here resets it.
	 */
	public static int downloadStage = 0;
}
