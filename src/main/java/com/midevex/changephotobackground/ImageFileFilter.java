/*
 * Filters a directory listing down to picture files.
 */
package com.midevex.changephotobackground;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through picture files only (by extension), for the saved pictures of GalleryActivity.
 */
public class ImageFileFilter implements FileFilter {

	private final String[] imageExtensions = new String[] { "jpg", "jpeg", "png", "gif" };

	public ImageFileFilter(GalleryActivity galleryActivity) {
	}

	@Override
	public boolean accept(File file) {
		for (String extension : imageExtensions) {
			// Lower-casing makes the match case-insensitive, and the dot is required: IMG.JPG
			// passes, while a name ending in xpng does not.
			if (file.getName().toLowerCase().endsWith("." + extension)) {
				return true;
			}
		}
		return false;
	}
}
