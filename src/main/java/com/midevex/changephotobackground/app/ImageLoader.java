/*
 * Wraps ImageLoaderManager: each instance builds its own manager from the given context, and
 * display requests are forwarded to that manager's imageLoader.
 */
package com.midevex.changephotobackground.app;

import android.content.Context;
import android.widget.ImageView;

import com.midevex.changephotobackground.ImageLoaderManager;

/** Shows pictures from their URLs through Universal Image Loader, as ImageLoaderManager sets it up. */
public class ImageLoader {

	private final ImageLoaderManager manager;

	public ImageLoader(Context context) {
		manager = new ImageLoaderManager(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Loading, caching and errors are left entirely to displayImage. This method adds no
		// checks of its own.
		manager.imageLoader.displayImage(url, imageView);
	}
}
