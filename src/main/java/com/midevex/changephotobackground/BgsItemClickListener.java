/*
 * Handles taps on BgsClass's background strip.
 */
package com.midevex.changephotobackground;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

/**
 * The background strip: the first item picks a picture from the gallery (BgsClass's
 * onActivityResult shows it), the others set that background.
 */
public class BgsItemClickListener implements AdapterView.OnItemClickListener {

	private final BgsClass bgsClass;

	public BgsItemClickListener(BgsClass bgsClass) {
		this.bgsClass = bgsClass;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Request code 0 is what identifies the gallery pick when the result comes back.
		if (position == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			bgsClass.startActivityForResult(intent, 0);
		} else {
			// The position indexes backgroundResIds directly, so it must line up with the adapter
			// built over the same array; item 0 never reaches here.
			bgsClass.belowImage.setImageResource(bgsClass.backgroundResIds[position]);
		}
	}
}
