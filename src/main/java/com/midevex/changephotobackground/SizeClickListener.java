/*
 * Builds a fresh size dialog on each tap and stores the dialog and its seek bar on the erase
 * screen. It then keeps EraseClass.radius and the erase view's radius in step with the bar.
 */
package com.midevex.changephotobackground;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

/**
 * Opens a dialog whose seek bar sets the eraser radius.
 */
public class SizeClickListener implements View.OnClickListener {
	EraseClass owner;

	public SizeClickListener(EraseClass owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Each tap replaces owner.dialog, so the screen's dialog and seek bar fields always point
		// at the latest dialog.
		owner.dialog = new Dialog(owner);
		owner.dialog.setTitle("Size");
		owner.dialog.setContentView(R.layout.size_dialog);
		owner.sizeSeekBar = (SeekBar) owner.dialog.findViewById(R.id.sizeSeekBar);
		// The progress is set before the listener is attached, so it does not fire
		// onProgressChanged. Reopening the dialog shows the current size.
		owner.sizeSeekBar.setProgress(owner.radius);
		owner.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Both radii are updated on every change, whether from the user or from code,
				// because fromUser is ignored. The next stroke uses the new size.
				owner.radius = progress;
				owner.eraseView.setRadius(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		owner.dialog.show();
	}
}
