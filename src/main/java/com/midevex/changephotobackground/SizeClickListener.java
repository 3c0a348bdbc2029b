package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class SizeClickListener implements View.OnClickListener {
	public SizeClickListener(EraseClass owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
