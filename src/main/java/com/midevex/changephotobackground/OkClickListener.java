package com.midevex.changephotobackground;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the erased picture to EraseClass.savedPath and opens the editor BgsClass with it.
 */
public class OkClickListener implements View.OnClickListener {
	EraseClass owner;

	public OkClickListener(EraseClass owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Bitmap result = owner.eraseView.workBitmap;
		owner.sourceFile = new File(owner.tempDir, "erased.png");
		EraseClass.savedPath = owner.sourceFile.getAbsolutePath();
		try {
			FileOutputStream out = new FileOutputStream(owner.sourceFile);
			result.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapHolder.defaultBitmap = result;
		owner.startActivity(new Intent(owner, BgsClass.class));
	}
}
