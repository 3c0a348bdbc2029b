/*
 * Mirror of BackgroundClickListener for the effects button.
 */
package com.midevex.changephotobackground;

import android.view.View;

/**
 * The effects button: shows the effects strip and hides the background strip.
 */
public class EffectsClickListener implements View.OnClickListener {

	private final BgsClass bgsClass;

	public EffectsClickListener(BgsClass bgsClass) {
		this.bgsClass = bgsClass;
	}

	@Override
	public void onClick(View v) {
		// INVISIBLE keeps the hidden strip's space, so the two strips can swap without moving the
		// rest of the layout.
		bgsClass.aboveLayout.setVisibility(View.INVISIBLE);
		bgsClass.effectLayout.setVisibility(View.VISIBLE);
	}
}
