/*
 * Binds a mixed list of objects to a RecyclerView. ImageItem entries become photo cells loaded
 * from local files, String entries become date-header rows, and anything else falls back to a
 * plain text row. The item's class picks the view type, and the view type picks both the layout
 * that is inflated and the bind path. The adapter also keeps a position-keyed selection set that
 * the caller toggles and reads back for multi-select actions, and every change redraws the whole
 * list.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The constructor keeps the caller's list by reference, so the owner can change that list and
	 * then call notifyDataSetChanged.
	 */
	private List<Object> items = new ArrayList<>();
	ImageLoaderManager loader;
	Context context;
	/**
	 * Holds the selected positions. Only true values are stored, because deselecting deletes the
	 * key, so size() is the selection count.
	 */
	private SparseBooleanArray selectedIds;

	public FileListAdapter(List<Object> items, Context context) {
		this.items = items;
		this.context = context;
		// Each adapter builds its own manager, and that manager configures the single ImageLoader
		// instance again.
		loader = new ImageLoaderManager(context);
		selectedIds = new SparseBooleanArray();
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Replaces the array rather than clearing it, so a reference obtained earlier from
	 * getSelectedIds still holds the old selections.
	 */
	public void removeSelection() {
		selectedIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * A missing key reads as false, so the first toggle of a position selects it and the second
	 * toggle removes it.
	 */
	public void toggleSelection(int position) {
		selectView(position, !selectedIds.get(position));
	}

	public void selectView(int position, boolean value) {
		if (value) {
			selectedIds.put(position, value);
		} else {
			selectedIds.delete(position);
		}
		notifyDataSetChanged();
	}

	/**
	 * Maps the item's class to a view type: ImageItem gives 0, String gives 1, and anything else
	 * gives -1, which both onCreateViewHolder and onBindViewHolder send to their default branch.
	 */
	@Override
	public int getItemViewType(int position) {
		if (items.get(position) instanceof ImageItem) {
			return 0;
		} else if (items.get(position) instanceof String) {
			return 1;
		}

		return -1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view;
		switch (viewType) {
		case 0:
			view = inflater.inflate(R.layout.layout_viewholder_user, parent,
					false);
			holder = new UserViewHolder(view);
			break;
		case 1:
			view = inflater.inflate(R.layout.datexml, parent, false);
			holder = new DateViewHolder(view);
			break;
		default:
			view = inflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
			holder = new LabelViewHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (holder.getItemViewType()) {
		case 0:
			bindUser((UserViewHolder) holder, position);
			break;
		// A date header shows the string itself.
		case 1: {
			((DateViewHolder) holder).dateText.setText(items.get(position)
					.toString());
			break;
		}
		default:
			bindLabel((LabelViewHolder) holder, position);
			break;
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	private void bindLabel(LabelViewHolder holder, int position) {
		holder.getSimpleLabel().setText((CharSequence) items.get(position));
	}

	private void bindUser(UserViewHolder holder, int position) {
		ImageItem model = (ImageItem) items.get(position);
		// A null entry skips binding and is only logged.
		if (model != null) {
			Log.e("wewe   ", "  ----------------- User called "
					+ model.getImageUrl());
			// The image path gets a file scheme prefix and loads asynchronously into userPhoto.
			// All listener callbacks are empty, so the placeholders and failure images come from
			// the loader's default options.
			loader.imageLoader.displayImage("file:///" + model.getImageUrl(),
					holder.userPhoto, null, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {

						}
					});

			holder.userName.setText(model.getUserName());
			// The card is painted black and its background alpha is then set to 70 of 255, which
			// gives a translucent dark tint behind the name.
			holder.userCard.setBackgroundColor(Color.BLACK);
			holder.userCard.getBackground().setAlpha(70);
		} else {
			Log.e("", "  ----------------- user null     " + position);
		}

	}

	/**
	 * Holder for header rows. It looks up dateText in the datexml layout once, and binding reuses
	 * it.
	 */
	public class DateViewHolder extends RecyclerView.ViewHolder {

		TextView dateText;

		public DateViewHolder(View itemView) {
			super(itemView);

			dateText = (TextView) itemView.findViewById(R.id.dateText);

		}
	}

}
