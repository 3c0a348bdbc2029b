/*
 * Lets the user trace a free-hand outline over a picture and cut that region out. setBitmap and
 * onSizeChanged recompute fitMatrix, onDraw paints the picture through it with the outline on top,
 * and touches add points to path in view pixels. cropBitmap maps the outline back to picture
 * pixels, masks the picture with it and saves the result; resetBitmap clears only the outline.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture fitted to the view and records the outline the finger traces; cropBitmap cuts
 * the traced area out of the picture and writes it to a PNG file, whose path getUrl returns.
 */
public class CropingView extends View {

    Bitmap bitmap;
    /**
     * Maps picture pixels to view pixels: the picture scaled to fit the view, centred.
     */
    Matrix fitMatrix = new Matrix();
    /**
     * The traced outline in view pixels; a new touch continues it until resetBitmap clears it.
     */
    Path path = new Path();
    Paint linePaint;
    boolean feather;
    String url;

    public CropingView(Context context) {
        super(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitBitmap();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBitmap();
    }

    /**
     * Before layout the view is 0 by 0, so a picture set early is fitted again when onSizeChanged
     * reports the real size.
     */
    private void fitBitmap() {
        if (bitmap == null) {
            return;
        }
        // CENTER keeps the aspect ratio: a 500 by 250 picture in a 1000 by 1000 view is scaled by
        // 2 to 1000 by 500 and moved down 250 pixels.
        fitMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, fitMatrix, null);
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A later touch joins its first point to the end of the existing outline, so
                // lifting and touching again extends one shape.
                if (path.isEmpty()) {
                    path.moveTo(event.getX(), event.getY());
                } else {
                    path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        return true;
    }

    public void resetBitmap() {
        path.reset();
        invalidate();
    }

    public Path getPath() {
        return path;
    }

    public void setFeather(boolean feather) {
        this.feather = feather;
    }

    /**
     * Returns the picture's pixels inside the outline, on a transparent bitmap the size of the
     * outline's bounds within the picture, and writes it to a PNG; null when those bounds hold no
     * pixel of the picture (a single tap, or a trace beside it) or the file cannot be written.
     */
    public Bitmap cropBitmap() {
        if (bitmap == null) {
            return null;
        }
        // With the inverse matrix the example above maps view (100, 300) back to picture (50, 25).
        Matrix toBitmap = new Matrix();
        fitMatrix.invert(toBitmap);
        Path outline = new Path();
        path.transform(toBitmap, outline);
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        Rect area = new Rect();
        // roundOut widens to whole pixels; intersect clips the area to the picture and is false
        // when they don't overlap.
        bounds.roundOut(area);
        if (bounds.isEmpty() || !area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }

        Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        canvas.translate(-area.left, -area.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The outline is the mask; blurring it softens the edge of the cut-out.
        if (feather) {
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        }
        // With the default fill style the path is closed implicitly, so an open trace still masks
        // a solid region.
        canvas.drawPath(outline, paint);
        paint.setMaskFilter(null);
        // SRC_IN keeps the picture only where the mask was drawn, weighted by its alpha, so
        // feathered edges fade out.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Each crop overwrites the same cache file, and url changes only when the write succeeds.
        File file = new File(getContext().getCacheDir(), "cropped.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("Error", "CropingView Error" + e.getMessage());
            return null;
        }
        url = file.getAbsolutePath();
        return cut;
    }

    public String getUrl() {
        return url;
    }
}
