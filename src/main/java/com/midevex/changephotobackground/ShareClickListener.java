package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class ShareClickListener implements View.OnClickListener {
	public ShareClickListener(ShareImg owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
