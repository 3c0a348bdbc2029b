/*
 * Gives GalleryActivity's strip a square thumbnail for each file in its imageFiles array, reading
 * that array on every call so the count follows the activity.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Thumbnails of GalleryActivity's imageFiles for its strip.
 */
public class GalleryImageAdapter extends BaseAdapter {

	private Context context;
	private GalleryActivity galleryActivity;

	public GalleryImageAdapter(Context context, GalleryActivity galleryActivity) {
		this.context = context;
		this.galleryActivity = galleryActivity;
	}

	@Override
	public int getCount() {
		// imageFiles stays null when the folder is missing: the strip is then empty.
		if (galleryActivity.imageFiles == null) {
			return 0;
		}
		return galleryActivity.imageFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return galleryActivity.imageFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built and the file decoded on each call.
		ImageView imageView = new ImageView(context);
		// Thumbnails are decoded at a quarter of the size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 keeps every fourth pixel in each direction: a 4000 by 3000 photo
		// decodes to 1000 by 750, a sixteenth of the memory.
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(
				galleryActivity.imageFiles[position].getAbsolutePath(), options));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Thumbnails are square, a quarter of the screen wide; CENTER_CROP fills the square and
		// trims the longer side.
		imageView.setLayoutParams(new Gallery.LayoutParams(galleryActivity.screenWidth / 4,
				galleryActivity.screenWidth / 4));
		return imageView;
	}
}
