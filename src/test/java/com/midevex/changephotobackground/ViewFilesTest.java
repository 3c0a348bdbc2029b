/*
 * Tests the album screen ViewFiles against files on Robolectric's external storage. Before each
 * test, pictures writes three 40 by 30 JPEGs with set modification times plus an empty PNG. open
 * reaches ViewFiles the way a user does, through MainActivity's button, and rows reads the
 * laid-out RecyclerView back as text. touch sends real down and up events, held for a long press
 * when asked, so taps and selection go through the screen's own gesture handling.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewFilesTest {

    File dir;
    File a, b, c;

    @Before
    public void pictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // This is the folder whose files the album lists.
        dir = new File(Environment.getExternalStorageDirectory(), "ChangePhotoBackground");
        dir.mkdirs();
        a = jpeg("a.jpg", 2, 10);
        b = jpeg("b.jpg", 2, 11);
        c = jpeg("c.jpg", 5, 12);
        // The empty PNG never appears in the expected rows below.
        new File(dir, "x.png").createNewFile();
    }

    /**
     * Writes a real JPEG so it decodes as a picture. Its modification time sets both its date
     * group and its order; month 0 is January in GregorianCalendar, and the time zone is the
     * default one.
     */
    File jpeg(String name, int day, int hour) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        f.setLastModified(new GregorianCalendar(2024, 0, day, hour, 0).getTimeInMillis());
        return f;
    }

    ViewFiles open() {
        // Port 1 on this machine refuses connections, so the feed request fails at once and no
        // server is needed.
        MainActivity.appListUrl = "http://127.0.0.1:1/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageview1).performClick();
        ViewFiles v = Robolectric.buildActivity(ViewFiles.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Laying out once here makes the rows exist before a test touches them.
        rows(v);
        return v;
    }

    /** Lays the album out and reads its rows: dates and picture names. */
    String rows(ViewFiles v) {
        // Idling lets the RecyclerView lay out and bind its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Date headers are bare TextViews, while picture rows keep their file name in
            // userName. Only attached children are read, so a row scrolled off screen would be
            // missed.
            s.append(row instanceof TextView ? ((TextView) row).getText()
                    : ((TextView) row.findViewById(R.id.userName)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * position counts children, headers included: 0 is the first date and 1 the first picture. A
     * hold of 0 gives a tap. The looper must advance past the long-press timeout while the finger
     * is down for a long press to fire.
     */
    void touch(ViewFiles v, int position, long hold) {
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        View row = rv.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                row.getLeft() + 5, row.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumShowsEachDateOnceAbovePicturesNewestFirstOrEmptyImage() {
        ViewFiles v = open();
        // Newest first: day 5 with c, then day 2 with b (hour 11) before a (hour 10). Each date
        // appears once.
        assertEquals("05-01-2024 c.jpg 02-01-2024 b.jpg a.jpg", rows(v));
        assertEquals(View.GONE, v.findViewById(R.id.nofilesimg).getVisibility());

        // After every file is removed, reopening shows the empty image instead of the list.
        for (File f : dir.listFiles()) f.delete();
        v = open();
        assertEquals(View.VISIBLE, v.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void tapOpensFinalScreenWhoseDeleteRemovesFileRowAndLastDateRow() {
        ViewFiles v = open();
        // Child 1 is c.jpg, under the first date header.
        touch(v, 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        FinalScreenActivity fin = Robolectric.buildActivity(FinalScreenActivity.class, started.intent).setup().get();
        ImageView shown = fin.findViewById(R.id.finalImage);
        // getCreatedFromPath shows that the bitmap was decoded from c's file.
        assertEquals(c.getPath(), shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath());

        fin.findViewById(R.id.deleteButton).performClick();
        assertFalse(c.exists());
        // The canceled result still refreshes the list. c's row goes, and so does its date header,
        // since c was the only file on that day.
        shadowOf(v).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("02-01-2024 b.jpg a.jpg", rows(v));
    }

    @Test
    public void longPressSelectsThenSharesOrDeletesOnlyTheSelected() {
        ViewFiles v = open();
        // Holding 10 ms past the timeout makes sure the long-press callback runs before the up
        // event.
        long hold = ViewConfiguration.getLongPressTimeout() + 10;
        // Child 3 is b.jpg; the rows are date, c, date, b, a.
        touch(v, 3, hold);
        ArrayList<View> title = new ArrayList<>();
        // The selection count is found as text anywhere in the window, by searching the decor
        // view.
        v.getWindow().getDecorView().findViewsWithText(title, "1 selected", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        v.findViewById(R.id.share).performClick();
        Intent send = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(b)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // With b long-pressed again and a then tapped, delete removes both files, their rows, and
        // the date header they leave empty.
        touch(v, 3, hold);
        touch(v, 4, 0);
        v.findViewById(R.id.delete).performClick();
        assertFalse(b.exists() || a.exists());
        assertEquals("05-01-2024 c.jpg", rows(v));

        // Child 1 is now c. Sharing a fresh selection of c alone gives only c's URI.
        touch(v, 1, hold);
        v.findViewById(R.id.share).performClick();
        assertEquals(Arrays.asList(Uri.fromFile(c)),
                shadowOf(v).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
