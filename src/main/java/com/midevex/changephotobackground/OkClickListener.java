package com.midevex.changephotobackground;

import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class OkClickListener implements View.OnClickListener {
	public OkClickListener(EraseClass owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
