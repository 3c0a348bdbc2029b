/*
 * Opens a fresh dialog on every tap and writes seek bar changes straight to BgsClass's opacity
 * field and cut-out view.
 */
package com.midevex.changephotobackground;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * The opacity button: a dialog with a seek bar from 0 to 255 that sets the cut-out's opacity.
 */
public class OpacityClickListener implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private final BgsClass bgsClass;

	public OpacityClickListener(BgsClass bgsClass) {
		this.bgsClass = bgsClass;
	}

	@Override
	public void onClick(View v) {
		bgsClass.dialog = new Dialog(bgsClass);
		bgsClass.opacitySeekBar = new SeekBar(bgsClass);
		bgsClass.opacitySeekBar.setMax(255);
		// Starting from the stored opacity makes the bar show the current value when reopened; 255
		// is fully opaque, 0 invisible.
		bgsClass.opacitySeekBar.setProgress(bgsClass.opacity);
		bgsClass.opacitySeekBar.setOnSeekBarChangeListener(this);
		bgsClass.dialog.setContentView(bgsClass.opacitySeekBar, new ViewGroup.LayoutParams(
				BgsClass.screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
		bgsClass.dialog.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		bgsClass.opacity = progress;
		bgsClass.eraseImage.setImageAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
