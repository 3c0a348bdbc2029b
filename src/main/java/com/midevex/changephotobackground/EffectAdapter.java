/*
 * Same strip as BackgroundAdapter, but over the effect thumbnails, swapped in after the parent
 * constructor has set the background array.
 */
package com.midevex.changephotobackground;

import android.content.Context;

/**
 * Gallery adapter over BgsClass.effectResIds, one thumbnail an effect.
 */
public class EffectAdapter extends BackgroundAdapter {

	public EffectAdapter(Context context, BgsClass bgsClass) {
		super(context, bgsClass);
		resIds = bgsClass.effectResIds;
	}
}
