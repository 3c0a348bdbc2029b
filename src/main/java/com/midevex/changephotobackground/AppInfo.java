/*
 * Plain holder for an app's name, link URL, image URL and label, with getters for all four and
 * setters for the first three; it has no other logic.
 */
package com.midevex.changephotobackground;

public class AppInfo {

	private String appName;
	private String appUrl;
	private String imgUrl;
	private String label;

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
