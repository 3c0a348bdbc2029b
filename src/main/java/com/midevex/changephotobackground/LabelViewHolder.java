package com.midevex.changephotobackground;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class LabelViewHolder extends RecyclerView.ViewHolder {
	public LabelViewHolder(View view) {
		super(view);
	}

	public TextView getSimpleLabel() {
		return null;
	}
}
