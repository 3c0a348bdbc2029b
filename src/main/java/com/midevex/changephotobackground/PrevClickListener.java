package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class PrevClickListener implements View.OnClickListener {
	public PrevClickListener(GalleryActivity owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
