package com.midevex.changephotobackground;

import android.view.View;
import android.widget.AdapterView;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class BgsItemClickListener implements AdapterView.OnItemClickListener {
	public BgsItemClickListener(BgsClass owner) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
