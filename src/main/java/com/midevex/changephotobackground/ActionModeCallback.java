/*
 * Drives the contextual action bar over the file list: it inflates the delete and share menu,
 * hands those taps to static methods of ViewFiles, and on close clears the adapter's selection and
 * lets ViewFiles drop its action mode.
 */
package com.midevex.changephotobackground;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

public class ActionModeCallback implements ActionMode.Callback {

	private FileListAdapter adapter;

	public ActionModeCallback(Context context, FileListAdapter adapter,
			List<Object> items, boolean isListView) {
		this.adapter = adapter;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.viewfiles_menu, menu);
		// Returning true lets the action mode start; false would cancel it.
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete:
			ViewFiles.deleteRows();
			break;
		case R.id.share:
			ViewFiles.getSelectedFileToSend();
			break;
		}
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		adapter.removeSelection();
		ViewFiles.setNullToActionMode();
	}
}
