package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class CropingView extends View {
	public CropingView(Context context) {
		super(context);
	}

	public void setBitmap(Bitmap bitmap) {
	}

	public void resetBitmap() {
	}

	public Path getP() {
		return new Path();
	}

	public void setFeater(boolean feather) {
	}

	public Bitmap cropBitmap() {
		return null;
	}

	public String getUrl() {
		return null;
	}
}
