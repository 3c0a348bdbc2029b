/*
 * Holds a RecyclerView row's photo, name and card views, which are looked up once when the holder
 * is made so that binding can reuse them.
 */
package com.midevex.changephotobackground;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserViewHolder extends RecyclerView.ViewHolder {

	ImageView userPhoto;
	TextView userName;
	View userCard;

	public UserViewHolder(View itemView) {
		super(itemView);

		userPhoto = (ImageView) itemView.findViewById(R.id.userPhoto);
		userName = (TextView) itemView.findViewById(R.id.userName);
		userCard = itemView.findViewById(R.id.userCard);
	}
}
