/*
 * Holds a mutable copy of the current step in workBitmap and erases into it with a transparent
 * round stroke. Touches draw segments from the last point kept on the owner; lifting the finger
 * saves a new step file, and undo, redo and reset move between steps through showStep.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cut-out handed on by the crop screen (AppUtils.croppedImage) and clears it along the
 * finger. Each finished stroke is saved as a step in the owner's tempDir; step 0 is the cut-out.
 */
public class EraseView extends View {

	EraseClass owner;
	Bitmap workBitmap;
	Canvas workCanvas;
	Paint erasePaint;
	/** The step shown, and the last step saved (the ones after the shown step can be redone). */
	int step, lastStep;

	public EraseView(Context context, EraseClass owner) {
		super(context);
		this.owner = owner;
		erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		showStep(0);
	}

	/**
	 * The stroke is as wide as the circle's diameter: a radius of 20 clears a band 40 pixels wide.
	 */
	public void setRadius(int radius) {
		erasePaint.setStrokeWidth(radius * 2);
	}

	File stepFile(int n) {
		return new File(owner.tempDir, "step" + n + ".png");
	}

	/**
	 * Shows step n again: the cut-out for 0, else the picture saved in tempDir.
	 */
	void showStep(int n) {
		step = n;
		Bitmap bitmap = AppUtils.croppedImage;
		// If a step file can't be opened, the cut-out is shown instead.
		if (n > 0) {
			try {
				FileInputStream in = new FileInputStream(stepFile(n));
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Decoded and handed-on bitmaps may be immutable; the mutable copy is what workCanvas can
		// erase into.
		workBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		workCanvas = new Canvas(workBitmap);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(workBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Resetting the last point on a new touch keeps the first segment from joining the
			// previous stroke; it draws a dot.
			owner.lastX = x;
			owner.lastY = y;
		}
		workCanvas.drawLine(owner.lastX, owner.lastY, x, y, erasePaint);
		owner.lastX = x;
		owner.lastY = y;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A new step drops the ones that could have been redone.
			step++;
			lastStep = step;
			// Saving at a step number already used overwrites that file.
			save(stepFile(step));
		}
		invalidate();
		return true;
	}

	/**
	 * Writes the picture shown to file as a PNG.
	 */
	void save(File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			workBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
