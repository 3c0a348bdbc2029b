/*
 * Applies an effect to whatever BgsClass's background image currently shows.
 */
package com.midevex.changephotobackground;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

/**
 * The effects strip: applies one of BgsClass's six effects, one an item, to the background shown.
 */
public class EffectItemClickListener implements AdapterView.OnItemClickListener {

	private final BgsClass bgsClass;

	public EffectItemClickListener(BgsClass bgsClass) {
		this.bgsClass = bgsClass;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes belowImage holds a BitmapDrawable. The effect starts from the bitmap
		// now shown, so tapping effects one after another stacks them on an already changed
		// background.
		Bitmap background = ((BitmapDrawable) bgsClass.belowImage.getDrawable()).getBitmap();
		Bitmap result = null;
		switch (position) {
		case 0:
			result = BgsClass.Brightness(background, 60);
			break;
		case 1:
			result = BgsClass.Contrast(background, 50);
			break;
		case 2:
			result = BgsClass.Invert(background);
			break;
		case 3:
			result = BgsClass.SepiaToneRed(background, 50, 1.5, 0.6, 0.12);
			break;
		case 4:
			result = BgsClass.applyFleaEffect(background);
			break;
		case 5:
			result = bgsClass.GreyScale(background);
			break;
		}
		// The result replaces the background shown, ready as input for the next effect or for
		// saving.
		bgsClass.belowImage.setImageBitmap(result);
	}
}
