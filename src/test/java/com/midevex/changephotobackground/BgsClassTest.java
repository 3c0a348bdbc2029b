/*
 * Robolectric tests for BgsClass, the background editor. Each test places a small cut-out in
 * BitmapHolder.defaultBitmap before building the activity, then drives buttons, gallery items,
 * dialogs and touches. It then checks the background bitmap, the cut-out's matrix and alpha, the
 * started intents and the saved JPEG. The helpers open, bg, near and ev are shared by all the
 * tests.
 */
package com.midevex.changephotobackground;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.MotionEvent.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * NATIVE graphics mode makes Bitmap pixels and Canvas drawing real, and every pixel and sameAs
 * assertion here relies on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgsClassTest {

    // As the eraser hands on: the cut-out, a red dot on a transparent square.
    static BgsClass open() {
        // A 3x3 bitmap whose only opaque pixel is the centre one, index 4 of the row-major array.
        // A drawn cut-out therefore shows red in its middle and lets the background through
        // everywhere else.
        BitmapHolder.defaultBitmap = Bitmap.createBitmap(new int[] {0, 0, 0, 0, Color.RED, 0, 0, 0, 0}, 3, 3, ARGB_8888);
        // setup() runs create, start and resume, so views and listeners exist on return.
        return Robolectric.buildActivity(BgsClass.class).setup().get();
    }

    static Bitmap bg(BgsClass a) {
        // The background is read from belowImage's drawable, so a background change shows up as a
        // new bitmap there.
        return ((BitmapDrawable) a.belowImage.getDrawable()).getBitmap();
    }

    static void near(int want, int got) {
        // Compares only the blue, green and red channels, at shifts 0, 8 and 16, within 6 each,
        // because saving as JPEG shifts colours slightly. For example, 0xFF3366CC matches a pixel
        // read back as 0xFF3468CA.
        for (int s = 0; s < 24; s += 8) assertEquals(want >> s & 255, got >> s & 255, 6);
    }

    static MotionEvent ev(int action, float... xy) {
        // Builds a multi-touch event from x,y pairs: pointer i gets id i and the i-th pair. For
        // example, (0, 0, 100, 0) gives two pointers, at x 0 and at x 100.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Both precisions are 1, so the coordinates are taken as given. For ACTION_POINTER_DOWN,
        // the caller must pack the pointer index into the action.
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aReturnToTheEditorKeepsOneBanner() {
        // Called only to set the static cut-out; the activity it returns is not used.
        open();
        // Pausing and then resuming simulates returning to the screen. The banner must still hold
        // exactly one child, so resuming adds no second view.
        BgsClass a = Robolectric.buildActivity(BgsClass.class).setup().pause().resume().get();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void backgroundItemSetsWhatIsBehindTheCutOut() {
        BgsClass a = open();
        // 0xFF3366CC is the background the editor starts with.
        assertEquals(0xFF3366CC, bg(a).getPixel(0, 0));
        a.bgsButton.performClick();
        // The backgrounds button must make aboveLayout visible before an item is picked.
        assertEquals(View.VISIBLE, a.aboveLayout.getVisibility());
        // Position 0 opens the picture picker, as the next test shows, while position 3 is a
        // built-in background that replaces belowImage's bitmap at once.
        a.galleryView.performItemClick(null, 3, 3);
        assertEquals(0xFF33AA33, bg(a).getPixel(0, 0));
    }

    @Test
    public void galleryPickBecomesTheBackgroundAtAQuarterSize() throws Exception {
        BgsClass a = open();
        // Position 0 of the background gallery starts an ACTION_PICK for a result instead of
        // setting a background.
        a.galleryView.performItemClick(null, 0, 0);
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture in the media store, as the gallery hands it back.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
        // Inserting into the pick intent's own data URI makes a media-store row that the result
        // can point back to.
        Uri uri = a.getContentResolver().insert(pick.getData(), v);
        Bitmap picked = Bitmap.createBitmap(8, 8, ARGB_8888);
        picked.eraseColor(0xFF884422);
        // The solid 8x8 picture is written as PNG so that its colour survives exactly.
        picked.compress(Bitmap.CompressFormat.PNG, 100, a.getContentResolver().openOutputStream(uri));
        // Delivers the pick the way the gallery would, with RESULT_OK and the row's URI as data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The new background is the very bitmap held in BitmapHolder.scaledBitmap, not a copy of
        // it.
        assertSame(BitmapHolder.scaledBitmap, bg(a));
        // An 8 px width scaled to a quarter gives 2 px, and pixel (1, 1) keeps the solid colour.
        assertEquals(2, bg(a).getWidth());
        assertEquals(0xFF884422, bg(a).getPixel(1, 1));
    }

    @Test
    public void opacityDialogSetsTheCutOutsAlpha() {
        BgsClass a = open();
        // The opacity button opens a dialog that holds opacitySeekBar.
        a.opacityButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Idling the main looper lets the dialog lay out, so the bar has a real width to tap at.
        shadowOf(Looper.getMainLooper()).idle();
        int width = a.opacitySeekBar.getWidth();
        // Checks that the bar is at least half the screen wide, so a tap at three quarters lands
        // well inside it.
        assertTrue(width >= BgsClass.screenWidth / 2);
        // A tap at three quarters of the bar.
        a.opacitySeekBar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, width * 3 / 4, 5));
        a.opacitySeekBar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, width * 3 / 4, 5));
        // A tap at three quarters of the bar gives an alpha of about 191, which is 0.75 of 255.
        // The slack of 15 covers where the track starts and ends within the bar.
        assertEquals(191, a.eraseImage.getImageAlpha(), 15);
    }

    @Test
    public void effectItemsApplyTheirMethodToTheBackground() {
        BgsClass a = open();
        a.bgsButton.performClick();
        a.effectsButton.performClick();
        // Opening effects hides the background strip and shows effectLayout, so only one of the
        // two strips is visible at a time.
        assertEquals(View.INVISIBLE, a.aboveLayout.getVisibility());
        assertEquals(View.VISIBLE, a.effectLayout.getVisibility());
        // Each click must produce a new bitmap built from the current background, so effects
        // stack. Position 4 is not compared with an expected bitmap; like applyFleaEffect below,
        // it is checked only to keep every set bit of the input.
        for (int i = 0; i < 6; i++) {
            Bitmap in = bg(a);
            a.effectGallery.performItemClick(null, i, i);
            Bitmap out = bg(a);
            // assertNotSame proves the effect made a fresh bitmap, so in still holds the input
            // from before the effect.
            assertNotSame(in, out);
            if (i == 4) {
                int p = out.getPixel(5, 5);
                assertEquals(p, p | in.getPixel(5, 5));
                continue;
            }
            // The expected bitmap is computed from the same input, so sameAs proves that the item
            // calls that method with exactly these arguments. For example, position 1 must call
            // Contrast with 50.
            Bitmap want = i == 0 ? BgsClass.Brightness(in, 60) : i == 1 ? BgsClass.Contrast(in, 50)
                    : i == 2 ? BgsClass.Invert(in) : i == 3 ? BgsClass.SepiaToneRed(in, 50, 1.5, 0.6, 0.12)
                    : a.GreyScale(in);
            assertTrue(want.sameAs(out));
        }
    }

    @Test
    public void effectMethodsClampAndKeepAlpha() {
        // Two pixels, an opaque 0xFFC8BF40 and a half-transparent white, test both the clamping
        // and what each effect does with alpha 0x80.
        Bitmap b = Bitmap.createBitmap(new int[] {0xFFC8BF40, 0x80FFFFFF}, 2, 1, ARGB_8888);
        // Adding 80 and clamping: C8+50 is 118, which clamps to FF; BF+50 is 10F, which clamps to
        // FF; and 40+50 is 90.
        assertEquals(0xFFFFFF90, BgsClass.Brightness(b, 80).getPixel(0, 0));
        // With -250, every channel goes below zero and clamps to 0, while the half-transparent
        // pixel keeps its alpha of 0x80.
        Bitmap dark = BgsClass.Brightness(b, -250);
        assertEquals(0xFF000000, dark.getPixel(0, 0));
        assertEquals(0x80, dark.getPixel(1, 0) >>> 24);
        Bitmap contrast = BgsClass.Contrast(b, 100);
        // Contrast 100 drives every channel to an end: C8 and BF reach FF, and 40 reaches 00.
        assertEquals(0xFFFFFF00, contrast.getPixel(0, 0));
        assertEquals(0x80, contrast.getPixel(1, 0) >>> 24);
        // With 100 and factors of 1, every channel saturates at FF.
        assertEquals(0xFFFFFFFF, BgsClass.SepiaToneRed(b, 100, 1, 1, 1).getPixel(0, 0));
        // Invert flips the colour bits and keeps alpha, so 0x80FFFFFF becomes 0x80000000.
        assertEquals(0x80000000, BgsClass.Invert(b).getPixel(1, 0));
        Bitmap flea = BgsClass.applyFleaEffect(b);
        // Unlike the other effects, the flea effect makes the half-transparent pixel opaque.
        assertEquals(0xFF, flea.getPixel(1, 0) >>> 24);
        // The result can only add bits: every set bit of 0xFFC8BF40 stays set.
        assertEquals(flea.getPixel(0, 0), flea.getPixel(0, 0) | 0xFFC8BF40);
        // GreyScale is an instance method. Pure white stays white, and alpha 0x80 is kept.
        assertEquals(0x80FFFFFF, new BgsClass().GreyScale(b).getPixel(1, 0));
    }

    @Test
    public void fingerMovesAndZoomsTheCutOut() {
        BgsClass a = open();
        ImageView v = a.eraseImage;
        float[] m0 = new float[9], m1 = new float[9], m2 = new float[9];
        v.getImageMatrix().getValues(m0);
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        // A one-finger drag by (20, 40) must move the matrix's translation by exactly that amount.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 50));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 30, 50));
        v.getImageMatrix().getValues(m1);
        assertEquals(m0[Matrix.MTRANS_X] + 20, m1[Matrix.MTRANS_X], 0.01);
        assertEquals(m0[Matrix.MTRANS_Y] + 40, m1[Matrix.MTRANS_Y], 0.01);
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 0));
        // A second pointer goes down 100 px to the right of the first, with index 1 shifted into
        // the action.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0));
        // Moving the second pointer to x 200 doubles the pinch distance. The scale doubles about
        // the start midpoint (50, 0), so tx becomes 50 + 2(tx - 50), which is 2tx - 50.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
        v.getImageMatrix().getValues(m2);
        assertEquals(2 * m1[Matrix.MSCALE_X], m2[Matrix.MSCALE_X], 0.01);
        assertEquals(2 * m1[Matrix.MTRANS_X] - 50, m2[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void saveWritesWhatIsShownAsJpegAndOpensShare() throws Exception {
        BgsClass a = open();
        // Save writes a JPEG and starts ShareImg with the file's path in the extra "imagepathh".
        a.saveButton.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImg.class.getName(), share.getComponent().getClassName());
        File f = new File(share.getStringExtra("imagepathh"));
        // The file is placed in a folder named after the app under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), f.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        byte[] b = Files.readAllBytes(f.toPath());
        // The options receive the decoded MIME type, which proves that the bytes are JPEG whatever
        // the file is named.
        Bitmap jpg = BitmapFactory.decodeByteArray(b, 0, b.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        // The saved image is the size of imageLayout, so it holds what the screen shows,
        // background and cut-out together.
        int w = a.imageLayout.getWidth(), h = a.imageLayout.getHeight();
        assertEquals(w, jpg.getWidth());
        // The corner shows the background and the centre shows the red dot, both within the JPEG
        // slack.
        near(0xFF3366CC, jpg.getPixel(2, 2));
        near(Color.RED, jpg.getPixel(w / 2, h / 2));
        // The first broadcast sent is checked to carry the saved file's URI as its data.
        Intent scan = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(f), scan.getData());
    }
}
