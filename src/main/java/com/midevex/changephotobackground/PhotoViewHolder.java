/*
 * Looks up the thumbnail, overlay, badge and card views of a grid cell and sizes them from the
 * height passed in, so every cell is a square tied to that height.
 */
package com.midevex.changephotobackground;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView overlay;
    ImageView photo;
    ImageView badge;
    CardView card;

    public PhotoViewHolder(View itemView, int imageWidth, int imageHeight) {
        super(itemView);
        Log.i("height", imageWidth + "===>" + imageHeight);
        photo = (ImageView) itemView.findViewById(R.id.ivPic);
        overlay= (ImageView) itemView.findViewById(R.id.ivPic1);
        badge= (ImageView) itemView.findViewById(R.id.ivPic2);
        card= (CardView) itemView.findViewById(R.id.card_view);
        // The photo, overlay and card all use imageHeight / 5, so a height of 1920 gives 384-pixel
        // squares. imageWidth is only logged.
        photo.getLayoutParams().width = imageHeight / 5;
        photo.getLayoutParams().height = imageHeight / 5;
        overlay.getLayoutParams().width=imageHeight / 5;
        overlay.getLayoutParams().height=imageHeight / 5;
        // The overlay background at alpha 100 of 255 dims the photo when the overlay is shown. The
        // card background at alpha 1 is almost fully transparent.
        overlay.getBackground().setAlpha(100);
        // The badge is smaller at imageHeight / 8, which is 240 pixels for a height of 1920.
        badge.getLayoutParams().width=imageHeight/8;
        badge.getLayoutParams().height=imageHeight/8;
        card.getLayoutParams().width = imageHeight / 5;
        card.getLayoutParams().height = imageHeight / 5;
        card.getBackground().setAlpha(1);
    }
}
