package com.midevex.changephotobackground;

import android.content.Context;
import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class EraseView extends View {
	public EraseView(Context context, EraseClass owner) {
		super(context);
	}

	public void setRadius(int radius) {
	}
}
