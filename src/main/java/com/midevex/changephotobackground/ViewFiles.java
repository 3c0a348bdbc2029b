/*
 * Album screen that lists the app's saved JPEG files in a two-column grid, grouped under one
 * full-width date header per day, newest first. listOfFiles builds the flat paths list of date
 * Strings and ImageItems. onCreate hands that list to FileListAdapter and to a span lookup that
 * widens the headers. A tap either opens FinalScreenActivity for one photo or toggles multi-select
 * under an action mode. The list, adapter, action mode, context and selected position are static,
 * so deleteRows, getSelectedFileToSend and delete can run without an instance, but they only work
 * after onCreate has set them.
 */
package com.midevex.changephotobackground;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class ViewFiles extends AppCompatActivity {

	/**
	 * Set in onCreate and used by the static methods for toasts, broadcasts and starting the share
	 * activity.
	 */
	static Context context;
	static RecyclerView recyclerView;
	static FileListAdapter adapter;
	/**
	 * Flat display list in which each day's String header is followed by that day's ImageItems.
	 * FileListAdapter receives this same list object, so removals here change what it shows once
	 * it is notified.
	 */
	static List<Object> paths = new ArrayList<>();
	ArrayList<String> dateLabels = new ArrayList<>();
	File albumDir;
	// Orders files by last-modified date, newest first (the album here, and GalleryActivity).
	static final Comparator<File> newestFirst = new Comparator<File>() {
		@Override
		public int compare(File lhs, File rhs) {
			// Comparing rhs to lhs reverses the ascending order. With lastModified values 200 and
			// 100, the 200 file sorts first.
			return Long.valueOf(rhs.lastModified()).compareTo(
					lhs.lastModified());
		}
	};
	static ImageView emptyImage;
	/**
	 * Checked only when FinalScreenActivity returns. When the flag is set, onActivityResult
	 * removes the entry at selectedPosition and then clears the flag.
	 */
	static boolean pendingDelete;
	public static int screenWidth;
	public static int screenHeight;
	public static Boolean openingFinal = false;

	private void loadBanner() {

		// Any failure while adding the ad is ignored, which leaves the screen without a banner
		// instead of stopping onCreate.
		try {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.bannerspace);
			LayoutParams lp = layout.getLayoutParams();
			lp.height = AppUtils.dpToPx(5, ViewFiles.this);

			// Create an ad.
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);

			adView.setAdUnitId(getResources().getString(R.string.banner_ad_id));

			FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
			adContainer.addView(adView);

			// Initiate a generic request to load it with an ad.
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adView.loadAd(adRequestBuilder.build());
		} catch (Exception e) {

		}
	}
	ConnectionDetector connectionDetector;
	boolean isConnected;
	private static ActionMode actionMode;

	/**
	 * Keeps the action mode in step with the selection. The first selected item starts it with an
	 * ActionModeCallback over this adapter and list, and removing the last selected item finishes
	 * it. While the mode is active its title shows the count, so three toggled items give "3
	 * selected".
	 */
	private void toggleItem(int position) {
		adapter.toggleSelection(position);

		boolean hasCheckedItems = adapter.getSelectedCount() > 0;

		if (hasCheckedItems && actionMode == null) {
			actionMode = startSupportActionMode(new ActionModeCallback(this,
					adapter, paths, false));
		} else if (!hasCheckedItems && actionMode != null) {
			actionMode.finish();
		}
		if (actionMode != null)
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount())
					+ " selected");
	}

	static int selectedPosition;
	static String selectedPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the call that opens FinalScreenActivity from a photo tap.
		if (requestCode == 2) {
			if (pendingDelete) {
				// listOfFiles always puts a header at position 0, so a photo's position is at
				// least 1 and selectedPosition - 1 is in range. When the photo sits directly under
				// a header and is either the last entry or followed by another header, that header
				// would be left empty, so it is removed too. The photo is removed first so that
				// selectedPosition - 1 still points at the header. For example, [dayA, img, dayB,
				// img2] with position 1 becomes [dayB, img2].
				if (paths.get(selectedPosition - 1) instanceof String) {

					Log.d("  Delete  ",
							" If========= paths.get(selectPos - 1) =============  "
									+ selectedPosition);

					if (selectedPosition != paths.size() - 1) {
						Log
								.d("  Delete  ",
										"If  ========= selectPos != paths.size() =============  "
												+ selectedPosition);
						if (paths.get(selectedPosition + 1) instanceof String) {
							Log
									.d("  Delete  ",
											" If  ========= paths.get(selectPos + 1) =============  "
													+ selectedPosition);
							paths.remove(selectedPosition);
							paths.remove(selectedPosition - 1);
						} else {
							paths.remove(selectedPosition);
						}
					} else {
						Log
								.d("  Delete  ",
										" Else  ========= selectPos != paths.size() =============  "
												+ selectedPosition);
						paths.remove(selectedPosition);
						paths.remove(selectedPosition - 1);

					}

				} else {
					Log
							.d("  Delete  ",
									" Else  ========= paths.get(selectPos - 1) =============  "
											+ selectedPosition);
					paths.remove(selectedPosition);
				}

				// When nothing is left, the grid is swapped for the empty-state image.
				if (paths.size() != 0) {
					recyclerView.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				} else {
					recyclerView.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Clearing the flag means a later return without a delete request leaves the list
				// alone.
				pendingDelete = false;
			}
		}
	}

	/**
	 * Removes the file only if it exists and the delete succeeds. It then broadcasts a media scan
	 * request for the path and shows a toast. A missing file or a failed delete produces no
	 * message.
	 */
	public static void delete(String path) {
		File file = new File(path);
		if (file.exists() && file.delete()) {
			scanFile(file);
			Toast.makeText(context, "File deleted successfully   ",
					Toast.LENGTH_SHORT).show();
		}

	}

	private static void scanFile(File file) {
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanFileIntent.setData(Uri.fromFile(file));
		context.sendBroadcast(scanFileIntent);
	}

	/**
	 * Deletes each selected photo from disk and from the list, with the same header cleanup as
	 * onActivityResult. Keys are walked from highest to lowest, so removing a later entry never
	 * shifts the lower positions still to be processed. The toast reports the number of selected
	 * keys. actionMode must be non-null here, because it is finished at the end.
	 */
	public static void deleteRows() {
		SparseBooleanArray selected = adapter.getSelectedIds();
		for (int i = (selected.size() - 1); i >= 0; i--) {
			if (selected.valueAt(i)) {

				selectedPosition = selected.keyAt(i);
				Log.d(
						"  Delete  ",
						" File path ======================  " + selectedPosition);
				selectedPath = ((ImageItem) paths.get(selectedPosition))
						.getImageUrl();
				Log.d(
						"  Delete  ",
						" File path ======================  " + selectedPath);
				delete(selectedPath);

				if (paths.get(selectedPosition - 1) instanceof String) {

					Log.d("  Delete  ",
							" If========= paths.get(selectPos - 1) ============= paths.size() "
									+ paths.size() + "    ------------  " + selectedPosition);

					if (selectedPosition != paths.size() - 1) {
						Log
								.d("  Delete  ",
										"If  ========= selectPos != paths.size() =============  "
												+ selectedPosition);
						if (paths.get(selectedPosition + 1) instanceof String) {
							Log
									.d("  Delete  ",
											" If  ========= paths.get(selectPos + 1) =============  "
													+ selectedPosition);
							paths.remove(selectedPosition);
							paths.remove(selectedPosition - 1);
						} else {
							paths.remove(selectedPosition);
						}
					} else {
						Log
								.d("  Delete  ",
										" Else  ========= selectPos != paths.size() =============  "
												+ selectedPosition);
						paths.remove(selectedPosition);
						paths.remove(selectedPosition - 1);
					}

				} else {
					Log
							.d("  Delete  ",
									" Else  ========= paths.get(selectPos - 1) =============  "
											+ selectedPosition);
					paths.remove(selectedPosition);
				}

				if (paths.size() != 0) {
					recyclerView.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				} else {
					recyclerView.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
		Toast.makeText(context, selected.size() + " items deleted.",
				Toast.LENGTH_SHORT).show();
		actionMode.finish();
		actionMode = null;

	}

	static ArrayList<Uri> selectedUris = new ArrayList<>();

	/**
	 * Collects file URIs for the selected photos and skips duplicates. It then ends the action
	 * mode and, if any URIs were found, starts a multi-item share of them typed image/jpeg. Keys
	 * are read from highest to lowest, and the list is ordered newest first, so the URIs run from
	 * oldest to newest.
	 */
	public static void getSelectedFileToSend() {
		selectedUris.clear();
		SparseBooleanArray selected = adapter.getSelectedIds();
		for (int i = (selected.size() - 1); i >= 0; i--) {
			if (selected.valueAt(i)) {

				selectedPosition = selected.keyAt(i);
				selectedPath = ((ImageItem) paths.get(selectedPosition))
						.getImageUrl();
				File temp = new File(selectedPath);
				Uri fileUri = Uri.fromFile(temp);
				if (!selectedUris.contains(fileUri))
					selectedUris.add(fileUri);

				Log
						.e(" /*/*/*/* ", " Image Uri ====================== "
								+ fileUri);

			}
		}

		actionMode.finish();
		actionMode = null;
		if (selectedUris.size() > 0 && selectedUris != null) {
			final Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND_MULTIPLE);
			share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
			share.setType("image/jpeg");
			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					selectedUris);
			context.startActivity(share);
		}

	}

	/**
	 * Drops the static reference without finishing the mode, so the next selection in toggleItem
	 * starts a new one.
	 */
	public static void setNullToActionMode() {

		if (actionMode != null)
			actionMode = null;
	}

	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewfiles);




		connectionDetector = new ConnectionDetector(this);
		isConnected = connectionDetector.isConnectingToInternet();

		// Screen size is kept in public statics; nothing in this class reads those values
		// afterwards.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;


        if(isConnected)
            loadBanner();

		// context and actionMode are static and may still hold values from an earlier instance, so
		// they are reset before any list action can use them.
		context = this;
		actionMode = null;
		openingFinal = false;
		emptyImage = (ImageView) findViewById(R.id.nofilesimg);
		toolbar = (Toolbar) findViewById(R.id.viewtoolbar);

		SpannableStringBuilder title = new SpannableStringBuilder("Albums");
		toolbar.setTitle(title);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		toolbar.getNavigationIcon().setColorFilter(
				Color.WHITE, PorterDuff.Mode.MULTIPLY);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish(); // close this activity
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);

		// paths must be built before the span lookup and the empty check below, because both read
		// it.
		listOfFiles();

		GridLayoutManager manager = new GridLayoutManager(this, 2);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// A header spans both columns of the two-column grid, so each day starts on a new
				// row, while a photo takes one column.
				if (paths.get(position) instanceof String) {
					Log.e("", "   if" + position);
					return 2;
				} else {
					Log.e("", "   Else   " + position);
					return 1;
				}

			}
		});

		// With no files, the adapter and touch listener are never attached and only the empty
		// image is shown.
		if (paths.size() != 0) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);

			recyclerView.setLayoutManager(manager);
			adapter = new FileListAdapter(paths, context);
			recyclerView.setAdapter(adapter);
			recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
					ViewFiles.this, recyclerView,
					new RecyclerItemClickListener.OnItemClickListener() {

						@Override
						public void onClick(View view, final int position) {
							// A tap on a header only logs. Outside selection mode, a tap on a
							// photo remembers its position and opens FinalScreenActivity with
							// request code 2, and onActivityResult handles the result. Inside
							// selection mode, the tap toggles the photo instead.
							if (paths.get(position) instanceof String)
								Log.e("", "   if" + position);

							else {
								if (actionMode == null) {
									openingFinal = true;
									selectedPosition = position;
									Intent intent = new Intent(ViewFiles.this,
											FinalScreenActivity.class);
									startActivityForResult(intent, 2);

								} else {
									toggleItem(position);
									Log.e("", "   Else   " + position);
								}
							}

						}

						@Override
						public void onLongClick(View view, final int position) {
							// A long press on a photo toggles it, so the first long press starts
							// selection mode.
							if (paths.get(position) instanceof String) {
								Log.e("", "   if" + position);
							} else {
								Log.d("",
										"   Long press  -------------------"
												+ position);
								toggleItem(position);
							}

						}
					}));
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Rebuilds paths from the folder named after the app under external storage. listFiles returns
	 * null when the folder is missing or unreadable, and that leaves the list empty. Only paths
	 * ending exactly in .jpg are kept.
	 */
	public List<Object> listOfFiles() {
		paths = new ArrayList<>();
		albumDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getResources().getString(R.string.app_name));
		File[] files = albumDir.listFiles();
		// Sort File By LastModified

		if (files != null) {

			Arrays.sort(files, newestFirst);

			SimpleDateFormat formatter = new SimpleDateFormat(
					"dd-MM-yyyy");
			for (int i = 0; i < files.length; i++) {

				if (files[i].getAbsolutePath().endsWith(".jpg")) {
					String date = formatter.format(new Date(files[i]
							.lastModified()));
					// The display name is the text after the last slash of the absolute path.
					String img_name = files[i].getAbsolutePath()
							.substring(
									files[i].getAbsolutePath()
											.lastIndexOf("/") + 1);

					// Files are sorted newest first, so all files from one day are adjacent and
					// each day's header is added once, just before its first photo. For example,
					// two files from one day and one from the day before give [dayA, img, img,
					// dayB, img]. The header text uses the dd-MM-yyyy pattern.
					if (paths.size() != 0) {
						if (!paths.contains(date)) {
							dateLabels.add(date);
							paths.add(date);
						}
						paths.add(new ImageItem(img_name, files[i]
								.getAbsolutePath(), "Url"));
					} else {
						paths.add(date);
						paths.add(new ImageItem(img_name, files[i]
								.getAbsolutePath(), "Url"));
					}
				}
			}

		}
		return paths;
	}
}
