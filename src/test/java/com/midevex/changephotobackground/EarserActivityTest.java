/*
 * Robolectric tests for EarserActivity's eraser. A 160x160 cut-out is placed in
 * AppUtils.croppedImage, the activity is built, and its static EraserView is driven by clicks and
 * single-finger touches. Each step is followed by frame(), so posted work runs and a draw pass
 * happens before pixels are read from workBitmap in bitmap coordinates. The tests cover manual
 * erase with size and offset, repair, the automatic colour clear, undo and redo, reset, zoom
 * dragging and saving to BgsClass.
 */
package com.midevex.changephotobackground;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode makes erasing and drawing change real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EarserActivityTest {
    EarserActivity a;
    /**
     * Read through the activity's static field once setup has made it.
     */
    EarserActivity.EraserView v;

    @Before
    public void open() {
        // the crop screen's cut-out (screenWidth / 2 square, shown twice its size): red top half,
        // blue bottom half, and a red row 150 apart from the red half
        int[] c = new int[160 * 160];
        Arrays.fill(c, Color.RED);
        // Rows 80 to 159 are blue.
        Arrays.fill(c, 80 * 160, c.length, Color.BLUE);
        // Row 150 is red again but cut off from the top red area by blue rows, so a region clear
        // started in the top half must not reach it.
        Arrays.fill(c, 150 * 160, 151 * 160, Color.RED);
        AppUtils.croppedImage = Bitmap.createBitmap(c, 160, 160, Bitmap.Config.ARGB_8888);
        a = Robolectric.buildActivity(EarserActivity.class).setup().get();
        v = EarserActivity.eraserView;
    }

    // runs what was posted, then draws a frame as the screen would
    void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap drawn into is thrown away; only the draw pass itself matters.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    void click(int id) {
        a.findViewById(id).performClick();
        frame();
    }

    void touch(int action, int x, int y) {
        v.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
        frame();
    }

    // finger along view row y, from x 40 to 240
    void drag(int y) {
        touch(ACTION_DOWN, 40, y);
        // Moves 10 px apart keep the stroke continuous from x 40 to x 240.
        for (int x = 50; x <= 240; x += 10)
            touch(ACTION_MOVE, x, y);
        touch(ACTION_UP, 240, y);
    }

    // at the default 140 px offset this erases bitmap row 30
    void erase() {
        click(R.id.earse);
        drag(200);
    }

    int px(int x, int y) {
        // Coordinates are the bitmap's, not the view's. Since the cut-out is shown at twice its
        // size, view x 120 is bitmap x 60, and the drag from view x 40 to 240 covers bitmap x 20
        // to 120.
        return v.workBitmap.getPixel(x, y);
    }

    @Test
    public void eraseFollowsTheFingerWithSeekBarSizeAndOffset() {
        a.sizeSeekBar.setProgress(40); // radius 10 in the bitmap
        a.spaceSeekBar.setProgress(30); // 60 px above the finger: row 70
        // The finger is at view row 200, and 60 px above it is view row 140, which is bitmap row
        // 70.
        erase();
        assertEquals(0, px(60, 70));
        // Eight rows up is still within the radius of 10.
        assertEquals(0, px(60, 62));
        // Bitmap x 10 is view x 20, left of where the drag began at 40, so it is untouched.
        assertEquals(Color.RED, px(10, 70));
        // Row 55 is 15 rows above the stroke, beyond the radius of 10.
        assertEquals(Color.RED, px(60, 55));
        assertEquals(Color.BLUE, px(60, 100));
    }

    @Test
    public void repairBringsThePixelsBack() {
        erase();
        assertEquals(0, px(60, 30));
        // The settings button switches to repair, which brings the original pixels back along the
        // same stroke.
        click(R.id.settings);
        drag(200);
        assertEquals(Color.RED, px(60, 30));
    }

    @Test
    public void autoClearsTheTouchedColourRegion() throws Exception {
        click(R.id.auto);
        // View (100, 200) with the 140 px offset is bitmap (50, 30), in the red top half.
        touch(ACTION_DOWN, 100, 200);
        touch(ACTION_UP, 100, 200);
        Dialog d = ShadowDialog.getLatestDialog();
        // Waits by polling: while the latest dialog is showing, it sleeps 10 ms and runs a frame,
        // for at most about 10 seconds.
        for (int i = 0; d.isShowing() && i < 1000; i++) {
            Thread.sleep(10);
            frame();
        }
        assertEquals(0, px(0, 0));
        assertEquals(0, px(159, 79));
        assertEquals(Color.BLUE, px(0, 80));
        // The whole top red half is cleared while blue and the separate red row 150 stay, so only
        // the touched connected region is cleared, not every red pixel.
        assertEquals(Color.RED, px(0, 150));
        // One auto clear leaves two entries in undoBitmaps.
        assertEquals(2, EarserActivity.undoBitmaps.size());
    }

    @Test
    public void undoAndRedoStepAndToastWhenThereIsNothing() {
        // With nothing to redo, redo only toasts.
        click(R.id.redo);
        assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());
        erase();
        click(R.id.undo);
        assertEquals(Color.RED, px(60, 30));
        click(R.id.redo);
        assertEquals(0, px(60, 30));
        click(R.id.undo);
        click(R.id.undo);
        click(R.id.undo);
        // After the single erase is undone, further undos only toast.
        assertEquals("U can not undo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoAfterTheZoomModeMovedThePictureRestoresItInPlace() {
        erase();
        drag(260); // bitmap row 60
        // Zoom mode then drags the picture by (30, 50).
        click(R.id.zoom);
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_MOVE, 130, 150);
        touch(ACTION_UP, 130, 150);
        // Undo reverts only the row-60 stroke: the zoom move is not an undo step, and the row-30
        // erase stays.
        click(R.id.undo);
        assertEquals(0, px(60, 30));
        assertEquals(Color.RED, px(60, 60));
    }

    @Test
    public void resetAsksThenRestores() {
        erase();
        // Reset from the menu only asks first: the pixel stays erased until the dialog's btn_exit
        // is pressed.
        shadowOf(a).clickMenuItem(R.id.reset1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(0, px(60, 30));
        d.findViewById(R.id.btn_exit).performClick();
        frame();
        assertFalse(d.isShowing());
        assertEquals(Color.RED, px(60, 30));
    }

    @Test
    public void zoomDragMovesThePicture() {
        click(R.id.zoom);
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_MOVE, 130, 150);
        touch(ACTION_UP, 130, 150);
        float[] p = {0, 0};
        // Maps the bitmap origin through the view's matrix. It lands at (30, 50), the drag's
        // offset added to a starting translation of zero.
        v.imageMatrix.mapPoints(p);
        assertEquals(30, p[0], 0.01);
        assertEquals(50, p[1], 0.01);
    }

    @Test
    public void saveOpensTheEditorWithTheErasedCutOut() {
        erase();
        shadowOf(a).clickMenuItem(R.id.savebutton1);
        assertEquals(BgsClass.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The erased bitmap is handed over in BitmapHolder.defaultBitmap, where bitmap row 30 is
        // clear.
        assertEquals(0, BitmapHolder.defaultBitmap.getPixel(60, 30));
    }
}
