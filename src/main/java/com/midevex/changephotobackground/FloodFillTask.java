/*
 * Runs a scanline flood fill for the eraser screen. The fill works on an int array copied out of
 * the bitmap and writes it back in one setPixels call, so the bitmap changes only at the end of
 * the worker thread. The follow-up steps are posted through a Handler on the main looper because
 * they touch the dialog and views.
 */
package com.midevex.changephotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Turns the pixels of the target colour connected to the point into the replacement colour, off the
 * main thread while the dialog shows; then closes the dialog, runs onDone and records the step.
 */
public class FloodFillTask
{
    ProgressDialog dialog;
    Runnable onDone;
    Bitmap bitmap;
    Point point;
    int target, replacement;

    public FloodFillTask(ProgressDialog dialog, Runnable onDone, Bitmap bitmap, Point point, int target, int replacement)
    {
        this.dialog = dialog;
        this.onDone = onDone;
        this.bitmap = bitmap;
        this.point = point;
        this.target = target;
        this.replacement = replacement;
    }

    /**
     * start shows the dialog directly, so it is called from the main thread; the bitmap must not
     * be drawn or changed elsewhere until onDone runs.
     */
    public void start()
    {
        dialog.show();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override public void run()
            {
                floodFill();
                handler.post(new Runnable()
                {
                    @Override public void run()
                    {
                        dialog.dismiss();
                        onDone.run();
                        EarserActivity.recordFillStep();
                    }
                });
            }
        }).start();
    }

    private void floodFill()
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        ArrayDeque<Point> queue = new ArrayDeque<Point>();
        queue.add(point);
        while(!queue.isEmpty())
        {
            Point p = queue.remove();
            int row = p.y * width;
            // A seed may already have been filled from another span by the time it is taken, so it
            // is checked again and skipped.
            if(pixels[row + p.x] != target)
                continue;
            int left = p.x, right = p.x;
            while(left > 0 && pixels[row + left - 1] == target)
                left--;
            while(right < width - 1 && pixels[row + right + 1] == target)
                right++;
            // one seed for each run of target pixels above and below the span
            boolean above = false, below = false;
            // above and below record whether the previous pixel matched, so a seed is added only
            // where a run starts: over a span at x 1 to 3 with target, other, target above it,
            // seeds go at x 1 and x 3.
            for(int x = left; x <= right; x++)
            {
                pixels[row + x] = replacement;
                if(p.y > 0)
                {
                    boolean match = pixels[row - width + x] == target;
                    if(match && !above)
                        queue.add(new Point(x, p.y - 1));
                    above = match;
                }
                if(p.y < height - 1)
                {
                    boolean match = pixels[row + width + x] == target;
                    if(match && !below)
                        queue.add(new Point(x, p.y + 1));
                    below = match;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
