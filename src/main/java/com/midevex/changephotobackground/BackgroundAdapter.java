/*
 * Feeds a Gallery strip one stretched thumbnail per resource id, sized from BgsClass's screen
 * size; the id array is left open so EffectAdapter can swap it.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery adapter over BgsClass.backgroundResIds: the "pick from gallery" item first, then the
 * backgrounds.
 */
public class BackgroundAdapter extends BaseAdapter {

	private final Context context;
	Integer[] resIds;

	public BackgroundAdapter(Context context, BgsClass bgsClass) {
		this.context = context;
		this.resIds = bgsClass.backgroundResIds;
	}

	public int getCount() {
		return resIds.length;
	}

	public Object getItem(int position) {
		return resIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(resIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each item is a fifth of the screen wide and a tenth high: on a 1080 by 1920 screen, 216
		// by 192 pixels.
		imageView.setLayoutParams(new Gallery.LayoutParams(
				BgsClass.screenWidth / 5, BgsClass.screenHeight / 10));
		return imageView;
	}
}
