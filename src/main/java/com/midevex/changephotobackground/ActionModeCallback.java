package com.midevex.changephotobackground;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import java.util.List;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class ActionModeCallback implements ActionMode.Callback {
	public ActionModeCallback(Context context, FileListAdapter adapter, List<Object> items, boolean flag) {
	}

	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	public void onDestroyActionMode(ActionMode mode) {
	}
}
