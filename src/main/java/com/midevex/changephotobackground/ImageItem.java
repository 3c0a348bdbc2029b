/*
 * Holds a name and a picture path for one album row; FinalScreenActivity reads the path through
 * getImageUrl.
 */
package com.midevex.changephotobackground;

public class ImageItem {

	private String userName;
	private String imageUrl;

	public ImageItem(String userName, String imageUrl, String type) {
		this.userName = userName;
		this.imageUrl = imageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
