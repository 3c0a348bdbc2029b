/*
 * Robolectric tests of ShareImg. Each test writes a 30 by 20 JPEG into the app folder on external
 * storage, passes its path in the imagepathh extra, and builds the screen through setup, then a
 * pause and resume. The tests check the picture shown, the share chooser, the wallpaper, and the
 * store page opened when dfd is 1.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareImgTest {

    /**
     * Every test writes this same path, so each run overwrites the file instead of adding one.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "ChangePhotoBackground/1.jpg");

    // As the editor's save does: a JPEG in the app folder, its path in "imagepathh"; then a
    // return to the screen.
    private ShareImg open(Intent intent) throws Exception {
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        intent.putExtra("imagepathh", saved.getPath());
        // setup already resumes once; the extra pause and resume run that code again, as on a
        // return to the screen.
        return Robolectric.buildActivity(ShareImg.class, intent).setup().pause().resume().get();
    }

    private static Bitmap shown(ShareImg a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    @Test
    public void showsSavedPictureSharesItAndSetsItAsWallpaper() throws Exception {
        ShareImg a = open(new Intent());
        Bitmap picture = shown(a);
        // A width of 30 shows that the saved file, not some other image, is on screen.
        assertEquals(30, picture.getWidth());
        // Without dfd, opening the screen starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner)).getChildCount());

        a.findViewById(R.id.shh).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.setwal).performClick();
        // assertSame proves that the bitmap on screen is the very object handed to
        // WallpaperManager, not a fresh decode.
        assertSame(picture, shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dfdOneAlsoOpensStorePage() throws Exception {
        // With dfd set to 1, opening the screen also starts this app's market page, and the
        // picture is still shown.
        ShareImg a = open(new Intent().putExtra("dfd", 1));
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.midevex.changephotobackground"), market.getData());
        assertEquals(30, shown(a).getWidth());
    }
}
