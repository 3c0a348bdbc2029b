package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class ReduClickListener implements View.OnClickListener {
	public ReduClickListener(EraseClass owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
