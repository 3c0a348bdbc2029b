/*
 * Moves from the eraser screen to the editor.
 */
package com.midevex.changephotobackground;

import android.content.Intent;
import android.view.View;

import java.io.File;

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
		owner.sourceFile = new File(owner.tempDir, "erased.png");
		EraseClass.savedPath = owner.sourceFile.getAbsolutePath();
		// The file is written before the editor starts, and the editor gets the same bitmap object
		// as shown here, not a copy.
		owner.eraseView.save(owner.sourceFile);
		BitmapHolder.defaultBitmap = owner.eraseView.workBitmap;
		owner.startActivity(new Intent(owner, BgsClass.class));
	}
}
