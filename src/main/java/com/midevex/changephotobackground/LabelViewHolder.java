/*
 * Caches a row's text view, found once by the platform's text1 id, so binding a row needs no
 * lookup; a layout without that id leaves it null.
 */
package com.midevex.changephotobackground;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class LabelViewHolder extends RecyclerView.ViewHolder {

	private TextView simpleLabel;

	public LabelViewHolder(View itemView) {
		super(itemView);

		simpleLabel = (TextView) itemView.findViewById(android.R.id.text1);
	}

	public TextView getSimpleLabel() {
		return simpleLabel;
	}
}
