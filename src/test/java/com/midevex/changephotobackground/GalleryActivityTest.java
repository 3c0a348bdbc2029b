/*
 * Robolectric tests for GalleryActivity, which lists the pictures in the ChangePhotoBackground
 * folder on external storage as a strip, a large view, and previous and next buttons. The test
 * pictures are written with distinct widths and modification times, so the list order and the
 * picture shown can be read off the bitmap's width. A second test covers a missing folder and a
 * plain file in its place.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private final File dir = new File(Environment.getExternalStorageDirectory(), "ChangePhotoBackground");

    // Each picture is as wide as the number in its name, so the shown one can be told apart.
    private static int shownWidth(GalleryActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image1)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void stripHoldsPicturesAndPrevNextTapShowThem() throws Exception {
        dir.mkdirs();
        String[] names = {"10.jpg", "20.png", "30.jpg"};
        // These times make the picture of width 20 the newest, then 10, then 30, and the strip
        // must list them newest first.
        long[] modified = {1_000_000_000_000L, 1_200_000_000_000L, 900_000_000_000L};
        for (int i = 0; i < 3; i++) {
            File picture = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // The width comes from the first two characters of the name and the height is 8
                // px. The format follows the extension, PNG or JPEG.
                Bitmap.createBitmap(Integer.parseInt(names[i].substring(0, 2)), 8, Bitmap.Config.ARGB_8888)
                        .compress(names[i].endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The time is set after writing, because writing the file would update it.
            picture.setLastModified(modified[i]);
        }
        // A .txt file in the folder must be left out, so the count stays at 3.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "40.txt"))) {
            out.write("no picture".getBytes());
        }
        List<Integer> newestFirst = Arrays.asList(20, 10, 30);
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Gallery strip = a.findViewById(R.id.gallery1);
        Adapter adapter = strip.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(newestFirst.get(i) + "", ((File) adapter.getItem(i)).getName().substring(0, 2));
        }
        // The newest picture is shown first.
        assertEquals((int) newestFirst.get(0), shownWidth(a));

        // Next moves 0 to 1 to 2 and stays at 2 on the last picture. Previous moves 2 to 1 to 0
        // and stays at 0.
        int[] next = {1, 2, 2}, prev = {1, 0, 0};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.img2).performClick();
            assertEquals((int) newestFirst.get(next[i]), shownWidth(a));
        }
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.img1).performClick();
            assertEquals((int) newestFirst.get(prev[i]), shownWidth(a));
        }
        // Tapping strip item 2 shows it and makes it current, so previous then goes to item 1.
        strip.performItemClick(null, 2, 2);
        assertEquals((int) newestFirst.get(2), shownWidth(a));
        a.findViewById(R.id.img1).performClick();
        assertEquals((int) newestFirst.get(1), shownWidth(a));
    }

    // No folder, then a file in its place that cannot be listed; each time a return to the screen.
    @Test
    public void noFolderShowsToastAndEmptyScreen() throws Exception {
        for (int i = 0; i < 2; i++) {
            // On the second pass a plain file takes the folder's name, so listing it fails.
            if (i == 1) new FileOutputStream(dir).close();
            GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().pause().resume().get();
            // Exactly one more toast appears on each pass, including the return through pause and
            // resume.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("There is no images.", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((Gallery) a.findViewById(R.id.gallery1)).getAdapter().getCount());
            // On an empty list, next and previous change nothing, and the large view stays empty.
            a.findViewById(R.id.img2).performClick();
            a.findViewById(R.id.img1).performClick();
            assertNull(((ImageView) a.findViewById(R.id.image1)).getDrawable());
            // The banner keeps exactly one child after the return.
            assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner)).getChildCount());
        }
    }
}
