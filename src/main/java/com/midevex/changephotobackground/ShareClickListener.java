/*
 * Builds an ACTION_SEND intent for the share screen's saved file and starts it through a chooser,
 * so the user picks the receiving app on every tap.
 */
package com.midevex.changephotobackground;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Share button of the share screen: sends the shown picture's file as image/jpeg through the
 * system chooser.
 */
public class ShareClickListener implements View.OnClickListener {

	private final ShareImg shareImg;

	public ShareClickListener(ShareImg shareImg) {
		this.shareImg = shareImg;
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// Uri.fromFile turns shareImg.imageFile, as it is at tap time, into a file URI. The file
		// must already exist for the receiving app to read it.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImg.imageFile));
		shareImg.startActivity(Intent.createChooser(share, "Share Image"));
	}
}
