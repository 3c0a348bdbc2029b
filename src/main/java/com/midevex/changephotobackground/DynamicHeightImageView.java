/*
 * An image view whose measured height follows its measured width times a set ratio, e.g. 400 px at
 * 0.75 gives 300; a ratio of 0 or below falls back to normal measuring.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {
    public double getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(double ratio) {
        // Relayout is requested only when the ratio actually changes.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            // set the image views size
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The int cast truncates, so 0.759 times 400 gives 303.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    private double heightRatio;
    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
