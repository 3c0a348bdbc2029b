/*
 * Swaps which strip BgsClass shows when the background button is tapped.
 */
package com.midevex.changephotobackground;

import android.view.View;

/**
 * The background button: shows the background strip and hides the effects strip.
 */
public class BackgroundClickListener implements View.OnClickListener {

	private final BgsClass bgsClass;

	public BackgroundClickListener(BgsClass bgsClass) {
		this.bgsClass = bgsClass;
	}

	@Override
	public void onClick(View v) {
		// INVISIBLE rather than GONE keeps the strip's space, so the layout doesn't shift.
		bgsClass.effectLayout.setVisibility(View.INVISIBLE);
		bgsClass.aboveLayout.setVisibility(View.VISIBLE);
	}
}
