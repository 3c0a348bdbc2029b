package com.midevex.changephotobackground;


// SKELETON: compile-only placeholder, to be replaced with the real class.
public class ImageItem {
	public ImageItem(String name, String path, String third) {
	}

	public String getUserName() {
		return null;
	}

	public String getImageUrl() {
		return null;
	}
}
