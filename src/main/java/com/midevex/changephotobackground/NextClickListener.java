package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class NextClickListener implements View.OnClickListener {
	public NextClickListener(GalleryActivity owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
