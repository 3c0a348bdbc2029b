package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class UnduClickListener implements View.OnClickListener {
	public UnduClickListener(EraseClass owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
