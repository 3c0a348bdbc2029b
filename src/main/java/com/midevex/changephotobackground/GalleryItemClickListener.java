/*
 * Keeps GalleryActivity's count in step with the strip.
 */
package com.midevex.changephotobackground;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on GalleryActivity's strip shows that picture and makes it the current one for
 * previous/next.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final GalleryActivity galleryActivity;

	public GalleryItemClickListener(GalleryActivity galleryActivity) {
		this.galleryActivity = galleryActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Storing the position first makes Prev and Next move on from the tapped picture rather
		// than from the one shown before.
		galleryActivity.count = position;
		galleryActivity.mainImage.setImageURI(Uri.fromFile(galleryActivity.imageFiles[position]));
	}
}
