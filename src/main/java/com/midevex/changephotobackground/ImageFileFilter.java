package com.midevex.changephotobackground;

import java.io.File;
import java.io.FileFilter;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class ImageFileFilter implements FileFilter {
	public ImageFileFilter(GalleryActivity owner) {
	}

	@Override
	public boolean accept(File file) {
		return false;
	}
}
