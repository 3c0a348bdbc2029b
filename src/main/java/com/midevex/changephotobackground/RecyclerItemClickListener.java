package com.midevex.changephotobackground;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	public interface OnItemClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

	public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
	}

	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		return false;
	}

	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
	}
}
