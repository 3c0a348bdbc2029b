package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class BackgroundClickListener implements View.OnClickListener {
	public BackgroundClickListener(BgsClass owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
