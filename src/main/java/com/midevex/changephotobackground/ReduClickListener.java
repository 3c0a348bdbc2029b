package com.midevex.changephotobackground;

import android.view.View;

/**
 * Goes forward one erase step that was undone.
 */
public class ReduClickListener implements View.OnClickListener {
	EraseClass owner;

	public ReduClickListener(EraseClass owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.eraseView.step < owner.eraseView.lastStep) {
			owner.eraseView.showStep(owner.eraseView.step + 1);
		}
	}
}
