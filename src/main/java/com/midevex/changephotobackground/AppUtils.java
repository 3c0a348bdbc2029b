/*
 * Static state shared between screens, plus a dp to pixel conversion.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

public class AppUtils {

	public static ArrayList<String> installedPackages = new ArrayList<>();
	public static ArrayList<AppInfo> undownloadedApps = new ArrayList<>();

	/** The photo the camera writes, and whether the picture being cut came from the camera. */
	public static File cameraFile;
	public static boolean fromCamera;
	public static boolean useExifRotation;

	/** The cut-out that the crop screen hands to the eraser. */
	public static Bitmap croppedImage;

	/**
	 * Scales by the screen density and rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
	 * which rounds to 5.
	 */
	public static int dpToPx(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
