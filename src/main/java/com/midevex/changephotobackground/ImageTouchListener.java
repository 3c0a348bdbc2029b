package com.midevex.changephotobackground;

import android.view.MotionEvent;
import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class ImageTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
