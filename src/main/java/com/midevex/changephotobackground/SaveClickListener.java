/*
 * Turns what the editor shows into a new picture file and hands its path to the share screen.
 */
package com.midevex.changephotobackground;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The save button: draws the background with the cut-out as shown, saves it as a JPEG in appDir,
 * has it scanned, then opens ShareImg with its path.
 */
public class SaveClickListener implements View.OnClickListener {

	private final BgsClass bgsClass;

	public SaveClickListener(BgsClass bgsClass) {
		this.bgsClass = bgsClass;
	}

	@Override
	public void onClick(View v) {
		View imageLayout = bgsClass.imageLayout;
		// The bitmap takes the layout's current size, so the layout has to be laid out; a zero
		// width or height makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(imageLayout.getWidth(),
				imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
		imageLayout.draw(new Canvas(picture));

		// The millisecond time keeps each save's name distinct; JPEG drops the alpha channel of
		// the ARGB bitmap.
		bgsClass.outputFile = new File(bgsClass.appDir, "Image-"
				+ System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(bgsClass.outputFile);
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On a write failure nothing is scanned or shared.
			return;
		}
		BgsClass.scanMediaFile(bgsClass, bgsClass.outputFile);

		// Hidden while the share screen opens; BgsClass.onResume shows it again.
		bgsClass.saveButton.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(bgsClass, ShareImg.class);
		intent.putExtra("imagepathh", bgsClass.outputFile.getAbsolutePath());
		bgsClass.startActivity(intent);
	}
}
