/*
 * Static slots that carry bitmaps from one screen to the next until overwritten.
 */
package com.midevex.changephotobackground;

import android.graphics.Bitmap;

/** Pictures handed to the editor: the cut-out, and a background picked from the gallery. */
public class BitmapHolder {

	public static Bitmap defaultBitmap;
	public static Bitmap scaledBitmap;
}
