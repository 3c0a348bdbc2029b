/*
 * Hands the chosen picture's URI from one screen to another through a single static field.
 */
package com.midevex.changephotobackground;

import android.net.Uri;

/** The picture chosen on the main screen, which the crop screen opens. */
public class SelectedImageHolder {

	public static Uri imageUri;
}
