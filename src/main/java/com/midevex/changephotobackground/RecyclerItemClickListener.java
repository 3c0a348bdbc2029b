/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks with the child view and
 * its adapter position, using a GestureDetector fed from onInterceptTouchEvent.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

	private OnItemClickListener clickListener;
	private GestureDetector gestureDetector;

	public RecyclerItemClickListener(Context context,
			final RecyclerView recyclerView,
			final OnItemClickListener clickListener) {
		this.clickListener = clickListener;
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Returning true makes the detector report the finger lifting after a tap,
						// which is when onInterceptTouchEvent fires onClick.
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						// The long press is found by the detector's own timing, so the child is
						// looked up again here from the event's position.
						View child = recyclerView.findChildViewUnder(e.getX(),
								e.getY());
						if (child != null) {
							clickListener.onLongClick(child,
									recyclerView.getChildAdapterPosition(child));
						}
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		if (child != null && gestureDetector.onTouchEvent(e)) {
			clickListener.onClick(child, rv.getChildAdapterPosition(child));
		}
		// Never intercepting leaves scrolling and the children's own touch handling to the
		// RecyclerView.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
