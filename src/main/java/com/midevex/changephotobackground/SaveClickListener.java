package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class SaveClickListener implements View.OnClickListener {
	public SaveClickListener(BgsClass owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
