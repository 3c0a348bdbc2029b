/*
 * Steps GalleryActivity back through imageFiles and shows the new picture.
 */
package com.midevex.changephotobackground;

import android.net.Uri;
import android.view.View;

/**
 * Previous button of GalleryActivity: shows the picture before the current one, stopping at the
 * first.
 */
public class PrevClickListener implements View.OnClickListener {

	private final GalleryActivity galleryActivity;

	public PrevClickListener(GalleryActivity galleryActivity) {
		this.galleryActivity = galleryActivity;
	}

	@Override
	public void onClick(View v) {
		// imageFiles stays null when the folder is missing.
		if (galleryActivity.imageFiles != null && galleryActivity.count > 0) {
			galleryActivity.count--;
			galleryActivity.mainImage.setImageURI(
					Uri.fromFile(galleryActivity.imageFiles[galleryActivity.count]));
		}
	}
}
