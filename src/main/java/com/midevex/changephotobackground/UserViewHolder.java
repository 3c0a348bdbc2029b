package com.midevex.changephotobackground;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class UserViewHolder extends RecyclerView.ViewHolder {
	public ImageView userPhoto;
	public TextView userName;
	public View userCard;

	public UserViewHolder(View view) {
		super(view);
	}
}
