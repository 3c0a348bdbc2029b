/*
 * Shows a fixed set of drawable resources as square thumbnails in a RecyclerView and marks the one
 * currently chosen. PhotoViewHolder sizes each cell from the dimensions passed in, and the
 * supplied ImageLoader loads each image from a drawable URI. The highlight is decided at bind time
 * from EditScreen's static mode flag and selected indexes, so after those change the caller must
 * call notifyDataSetChanged before the marks move.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    int imageWidth;
    int imageHeight;
    int[] drawableIds = null;
    private Context context;
    ImageLoader imageLoader;

    /**
     * Width and height are only passed on to each new holder. drawables must be non-null, because
     * getItemCount reads its length.
     */
    public ImageAdapter(Context context, int[] drawables, int width, int height, ImageLoader imageLoader) {
        this.context = context;
        this.imageWidth = width;
        this.imageHeight = height;
        this.drawableIds = null;
        this.imageLoader = imageLoader;
        this.drawableIds = drawables;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_card, parent, false);

        PhotoViewHolder host = new PhotoViewHolder(view, imageWidth, imageHeight);
        return host;

    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        imageLoader.displayImage("drawable://" + drawableIds[position], holder.photo, null,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

        // In background mode the highlighted cell is selectedFrame, and otherwise it is
        // selectedEffect. For example, with background mode off and selectedEffect 3, only
        // position 3 shows the overlay and badge.
        if ((EditScreen.isBackgroundMode) && position == EditScreen.selectedFrame) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
        } else if ((!EditScreen.isBackgroundMode) && position == EditScreen.selectedEffect) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so every other position must hide both views explicitly, or a
            // reused cell would keep its earlier highlight.
            holder.overlay.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Any int modulo 1 is 0, so this always returns 0 and the adapter has a single view type.
        if (position % 1 == 0)
            return 0;
        else
            return 1;
    }

}
