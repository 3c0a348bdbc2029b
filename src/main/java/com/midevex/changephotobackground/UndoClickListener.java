/*
 * Steps the erase view back to the previous step index and does nothing once step is 0, so this
 * listener never asks for a negative step.
 */
package com.midevex.changephotobackground;

import android.view.View;

/**
 * Goes back one erase step.
 */
public class UndoClickListener implements View.OnClickListener {
	EraseClass owner;

	public UndoClickListener(EraseClass owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.eraseView.step > 0) {
			owner.eraseView.showStep(owner.eraseView.step - 1);
		}
	}
}
