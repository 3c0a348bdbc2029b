/*
 * Steps GalleryActivity forward through imageFiles and shows the new picture.
 */
package com.midevex.changephotobackground;

import android.net.Uri;
import android.view.View;

/**
 * Next button of GalleryActivity: shows the picture after the current one, stopping at the last.
 */
public class NextClickListener implements View.OnClickListener {

	private final GalleryActivity galleryActivity;

	public NextClickListener(GalleryActivity galleryActivity) {
		this.galleryActivity = galleryActivity;
	}

	@Override
	public void onClick(View v) {
		// imageFiles stays null when the folder is missing.
		if (galleryActivity.imageFiles != null
				&& galleryActivity.count < galleryActivity.imageFiles.length - 1) {
			galleryActivity.count++;
			galleryActivity.mainImage.setImageURI(
					Uri.fromFile(galleryActivity.imageFiles[galleryActivity.count]));
		}
	}
}
