/*
 * Robolectric tests for EraseClass. Before each test, a solid red 100x100 cut-out is placed in
 * AppUtils.croppedImage and the screen is built. Finger strokes along row 50 are then checked
 * through the erase view's workBitmap. The tests cover undo, redo and reset, widening the eraser
 * through the size dialog, keeping one banner after a return, and OK saving a file and handing the
 * picture to BgsClass.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseClassTest {
    EraseClass screen;

    @Before
    public void start() {
        // A fresh solid red each time, so an erased pixel reads 0 and an untouched one reads
        // Color.RED.
        AppUtils.croppedImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        AppUtils.croppedImage.eraseColor(Color.RED);
        screen = Robolectric.buildActivity(EraseClass.class).setup().get();
    }

    // A finger stroke along y = 50, from x = 10 to x = 90.
    void stroke() {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            screen.eraseView.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10 + 40 * i, 50, 0));
        }
    }

    int pixel(Bitmap b, int y) {
        // Always reads column 50, the middle of the stroke, so y alone gives a pixel's distance
        // from the stroke.
        return b.getPixel(50, y);
    }

    int shown(int y) {
        return pixel(screen.eraseView.workBitmap, y);
    }

    @Test
    public void strokeErasesAndUndoRedoResetWork() {
        stroke();
        assertEquals(0, shown(50));
        // Rows 50 and 75 are erased but row 95 is not, so the default eraser reaches at least 25
        // rows from the stroke but fewer than 45.
        assertEquals(0, shown(75));
        assertEquals(Color.RED, shown(95));
        screen.undoButton.performClick();
        assertEquals(Color.RED, shown(50));
        screen.redoButton.performClick();
        assertEquals(0, shown(50));
        // Reset brings both erased rows back.
        screen.resetButton.performClick();
        assertEquals(Color.RED, shown(50));
        assertEquals(Color.RED, shown(75));
    }

    @Test
    public void sizeDialogWidensTheEraser() {
        screen.sizeButton.performClick();
        // Idling lets the dialog lay out, so the bar has a width to tap at.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar size = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sizeSeekBar);
        int width = size.getWidth();
        assertTrue(width >= screen.screenWidth / 2);
        // A tap at three quarters of the bar.
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * 3 / 4, 5, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 3 / 4, 5, 0));
        // Three quarters of the bar must give about three quarters of its max, within a sixteenth,
        // and the value must land in screen.radius.
        assertEquals(size.getMax() * 3 / 4, screen.radius, size.getMax() / 16);
        stroke();
        assertEquals(0, shown(50));
        // The wider eraser now reaches row 95, 45 rows from the stroke, which the default eraser
        // did not.
        assertEquals(0, shown(95));
    }

    @Test
    public void aReturnToTheScreenKeepsOneBanner() {
        // Pausing and then resuming simulates returning to the screen. The banner must still hold
        // exactly one child.
        screen = Robolectric.buildActivity(EraseClass.class).setup().pause().resume().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void okSavesAndOpensEditorWithErasedPicture() {
        stroke();
        // OK hands the erased picture to BgsClass through BitmapHolder.defaultBitmap and writes a
        // file at EraseClass.savedPath.
        screen.okButton.performClick();
        assertEquals(BgsClass.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pixel(BitmapHolder.defaultBitmap, 50));
        assertEquals(Color.RED, pixel(BitmapHolder.defaultBitmap, 95));
        assertTrue(new File(EraseClass.savedPath).exists());
    }
}
