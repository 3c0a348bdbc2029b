/*
 * Sets the share screen's current bitmap as the device wallpaper when the button is tapped, then
 * confirms with a short toast.
 */
package com.midevex.changephotobackground;

import android.app.WallpaperManager;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

/**
 * Wallpaper button of the share screen: sets the shown picture as the wallpaper and says so.
 */
public class SetWallpaperClickListener implements View.OnClickListener {

	/**
	 * The share screen serves as the Context for WallpaperManager and Toast and supplies the
	 * bitmap.
	 */
	private final ShareImg shareImg;

	public SetWallpaperClickListener(ShareImg shareImg) {
		this.shareImg = shareImg;
	}

	@Override
	public void onClick(View v) {
		try {
			// The bitmap field is read at tap time, not at construction. If setBitmap throws
			// IOException, the toast is skipped and only the stack trace is printed.
			WallpaperManager.getInstance(shareImg).setBitmap(shareImg.bitmap);
			Toast.makeText(shareImg, "Wallpaper set.", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
