package com.midevex.changephotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class FloodFillTask {
	public FloodFillTask(ProgressDialog dialog, Runnable onDone, Bitmap bitmap, Point point, int target, int replacement) {
	}

	public void start() {
	}
}
