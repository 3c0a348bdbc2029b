/*
 * Acts on the eraser view through its owner.
 */
package com.midevex.changephotobackground;

import android.view.View;

/**
 * Goes forward one erase step that was undone.
 */
public class RedoClickListener implements View.OnClickListener {
	EraseClass owner;

	public RedoClickListener(EraseClass owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// lastStep marks the newest saved step; a new stroke sets it to the shown step, leaving
		// nothing to redo.
		if (owner.eraseView.step < owner.eraseView.lastStep) {
			owner.eraseView.showStep(owner.eraseView.step + 1);
		}
	}
}
