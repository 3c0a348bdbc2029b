package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class SetWallpaperClickListener implements View.OnClickListener {
	public SetWallpaperClickListener(ShareImg owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
