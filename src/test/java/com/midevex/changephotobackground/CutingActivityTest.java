/*
 * Robolectric tests for CutingActivity, the crop screen. Each test opens the screen the way the
 * app does: it feeds a picture file to MainActivity's result handler and builds whatever activity
 * that handler starts. It then traces a closed diamond on cropView and checks the cut-out left in
 * AppUtils.croppedImage. The tests cover reset, an empty selection, feathered versus hard edges,
 * the cut-out's shape, the up button, and how large pictures are reduced when loaded.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode lets pixels drawn into the cut-out be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutingActivityTest {

    // A w x h picture, red above and blue below, or noise that encodes large; saved as a PNG.
    File picture(int w, int h, boolean noise) throws Exception {
        int[] px = new int[w * h];
        // The split at w*h/2 falls exactly between two rows when h is even. For 100x100 it is row
        // 50.
        Arrays.fill(px, 0, px.length / 2, Color.RED);
        Arrays.fill(px, px.length / 2, px.length, Color.BLUE);
        // A fixed seed makes the noise, and so its encoded size, the same on every run.
        Random r = new Random(1);
        // OR-ing with 0xff000000 makes each noise pixel opaque, and the loop runs only when noise
        // is true.
        for (int i = 0; noise && i < px.length; i++) px[i] = 0xff000000 | r.nextInt();
        // Naming the file by its size, as in 1600x800.png, keeps pictures of different sizes from
        // overwriting each other.
        File f = new File(Environment.getExternalStorageDirectory(), w + "x" + h + ".png");
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return f;
    }

    CutingActivity open() throws Exception {
        return open(picture(100, 100, false));
    }

    // The picture picked in the gallery of the main screen.
    CutingActivity open(File f) throws Exception {
        // Both feed URLs point at the local machine, so MainActivity's setup makes no outside
        // request.
        MainActivity.appListUrl = MainActivity.latestAppsUrl = "http://127.0.0.1:9/";
        // Permission is granted before setup, so MainActivity runs as it does once the user has
        // allowed storage writes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the result handler directly with the file's URI, as a gallery pick would, which
        // makes MainActivity start the crop screen.
        m.onActivityResult(566, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Builds the crop screen from the exact intent that MainActivity started, so whatever that
        // intent carries reaches it.
        CutingActivity a = Robolectric.buildActivity(CutingActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // A diamond around the middle of the view, which is the middle of the fitted picture.
    void trace(CutingActivity a) {
        trace(a, 100);
    }

    void trace(CutingActivity a, int halfHeight) {
        float x = a.cropView.getWidth() / 2f, y = a.cropView.getHeight() / 2f;
        // Four offsets from the centre: top, right, bottom and left of a diamond 200 px wide and 2
        // * halfHeight tall.
        float[] d = {0, -halfHeight, 100, 0, 0, halfHeight, -100, 0};
        // Action 0 is ACTION_DOWN for the first point and action 2 is ACTION_MOVE for the rest. No
        // ACTION_UP is sent.
        for (int i = 0; i < 8; i += 2)
            a.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, x + d[i], y + d[i + 1], 0));
    }

    // Crops through the feather dialog's button; returns the count of half-transparent pixels.
    int crop(CutingActivity a, int button) {
        trace(a);
        // A traced path makes the cut button open the feather dialog. Either of the two buttons
        // then starts the eraser and finishes this screen.
        a.findViewById(R.id.cutbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertEquals(EarserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Bitmap c = AppUtils.croppedImage;
        int w = c.getWidth(), soft = 0;
        // With the default trace the cut-out is w by w, so both corners lie outside the diamond
        // and are fully transparent.
        assertEquals(0, c.getPixel(2, 2));
        assertEquals(0, c.getPixel(w - 3, w - 3));
        // Three eighths of the way down lies in the picture's red upper half, and five eighths
        // lies in the blue lower half, both inside the diamond.
        near(Color.RED, c.getPixel(w / 2, w * 3 / 8));
        near(Color.BLUE, c.getPixel(w / 2, w * 5 / 8));
        // Counts the pixels whose alpha is partial, which are the pixels of a softened edge.
        for (int i = 0; i < w * w; i++) {
            int al = Color.alpha(c.getPixel(i % w, i / w));
            if (al > 0 && al < 255) soft++;
        }
        return soft;
    }

    void near(int e, int p) {
        // Compares all four channels, alpha included, within 8 each.
        for (int s = 0; s < 32; s += 8) assertEquals(e >> s & 255, p >> s & 255, 8);
    }

    @Test
    public void traceResetCropAndUp() throws Exception {
        CutingActivity a = open();
        trace(a);
        assertFalse(a.cropView.getPath().isEmpty());
        // Reset must empty the traced path.
        a.findViewById(R.id.restbutton).performClick();
        assertTrue(a.cropView.getPath().isEmpty());
        // With no path, the cut button only toasts; it neither starts the eraser nor finishes.
        a.findViewById(R.id.cutbutton).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // A tap encloses nothing: the dialog's Cancel neither opens the eraser nor closes.
        a.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 50, 50, 0));
        a.findViewById(R.id.cutbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.restbutton).performClick();

        // btn_exit crops a with a soft edge and btn_cancel crops a fresh screen with a hard one.
        // The soft cut must have more than twice as many partial-alpha pixels, and the message
        // prints both counts.
        int soft = crop(a, R.id.btn_exit);
        int hard = crop(open(), R.id.btn_cancel);
        assertTrue(soft + " " + hard, soft > 2 * hard);

        // A wide trace gives a cut-out as wide.
        a = open();
        // A half height of 50 with a half width of 100 gives a diamond twice as wide as it is
        // tall, so the cut-out's ratio must be about 2.
        trace(a, 50);
        a.findViewById(R.id.cutbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(2f, AppUtils.croppedImage.getWidth() / (float) AppUtils.croppedImage.getHeight(), 0.1f);

        a = open();
        // The action bar's home item must finish the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    // A smooth picture encodes small, so sampling alone shrinks it; noise encodes large, and is
    // scaled to the screen. Both the gallery's decode and the camera's (EXIF) decode.
    @Test
    public void bigPicturesAreSampledDownAndKeepTheirShape() throws Exception {
        // Both pictures are 2:1: the smooth one is 1600x800 and the noisy one is 600x300.
        File smooth = picture(1600, 800, false), noisy = picture(600, 300, true);
        CutingActivity a = open(smooth);
        // On both the gallery path and the rotateImageIfRequired path, the 1600 px width is halved
        // to exactly 800.
        assertEquals(800, a.cropView.bitmap.getWidth());
        assertEquals(800, a.rotateImageIfRequired(smooth.getPath()).getWidth());
        a = open(noisy);
        // Both of the noisy picture's bitmaps must fit the screen width and keep the 2:1 shape
        // within 0.05.
        for (Bitmap b : new Bitmap[] {a.cropView.bitmap, a.rotateImageIfRequired(noisy.getPath())}) {
            assertTrue(b.getWidth() <= CutingActivity.screenWidth);
            assertEquals(2f, b.getWidth() / (float) b.getHeight(), 0.05f);
        }
    }
}
