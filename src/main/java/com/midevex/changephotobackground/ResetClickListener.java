/*
 * Works on the eraser view through its owner.
 */
package com.midevex.changephotobackground;

import android.view.View;

/**
 * Brings back the whole cut-out and forgets the erase steps.
 */
public class ResetClickListener implements View.OnClickListener {
	EraseClass owner;

	public ResetClickListener(EraseClass owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.eraseView.showStep(0);
		// Zeroing lastStep stops redo from reaching the old step files, which later strokes
		// overwrite.
		owner.eraseView.lastStep = 0;
	}
}
