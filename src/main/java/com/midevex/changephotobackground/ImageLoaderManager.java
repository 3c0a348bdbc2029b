/*
 * Sets up the process-wide ImageLoader singleton and exposes it to adapters. Building a manager
 * stores the context and immediately configures the loader with a stub image for loading, empty
 * and failed requests, plus memory caching and five loading threads.
 */
package com.midevex.changephotobackground;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderManager {
	public ImageLoader imageLoader;
	Context context;
	
	public ImageLoaderManager(Context context) {
		this.context = context;
		initializeImageLoader();
	}

	public void initializeImageLoader() {
		imageLoader =  ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).showImageOnLoading(R.drawable.ic_stub).cacheInMemory(true)
				.build();
		// The memory cache limit is 50 * 1024 * 1024 = 52,428,800 bytes, and debug logs are
		// enabled.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.memoryCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5)
				.writeDebugLogs()
				.build();
		imageLoader.init(config);
	}
}
