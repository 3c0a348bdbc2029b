/*
 * Sets up the erase screen: an EraseView is created with this activity, added to the R.id.rrlayout
 * container with a radius of 30 and redrawn, and a toast tells the user to erase by touch. It also
 * makes a TempErase folder under Android/data/<package> on external storage and opens the default
 * shared preferences, keeping an editor in a field. A bottom bar of five equal cells carries undo,
 * redo, ok, reset and size buttons, and each click listener receives this activity. onResume puts
 * a fresh banner ad in R.id.banner.
 */
package com.midevex.changephotobackground;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class EraseClass extends Activity {

	RelativeLayout eraseLayout;
	EraseView eraseView;
	LinearLayout bottomLayout, undoLayout, redoLayout, okLayout,
			resetLayout, sizeLayout;
	ImageView undoButton, redoButton, okButton, resetButton, sizeButton;
	/**
	 * Screen size in pixels, set in onCreate before the bottom bar is sized from it.
	 */
	int screenWidth, screenHeight;
	Bitmap firstBitmap, secondBitmap;
	Dialog dialog;
	SeekBar sizeSeekBar;
	File tempDir,sourceFile;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Static, so a value set here outlives this instance and can be read from other classes
	 * without one.
	 */
	public static String savedPath;

	float lastX = 0;
	float lastY = 0;

	/**
	 * Passed to eraseView in onCreate; changing this default changes the starting radius.
	 */
	int radius = 30;

	@Override
	public void onBackPressed() {
		super.onBackPressed();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		eraseLayout = (RelativeLayout) findViewById(R.id.rrlayout);
		bottomLayout = (LinearLayout) findViewById(R.id.belowwlr);
		// The view takes this activity twice, as context and as activity, and is added to the
		// layout before its radius is set.
		eraseView = new EraseView(this, this);
		eraseLayout.setVisibility(View.VISIBLE);
		eraseLayout.addView(eraseView);
		eraseView.setRadius(radius);
		// invalidate asks for a redraw after the radius is set.
		eraseView.invalidate();
		Toast.makeText(getApplicationContext(), "Erase Image Using Finger touch", Toast.LENGTH_SHORT)
		.show();
		
		String packageName = getPackageName();
		File sdCard = Environment.getExternalStorageDirectory();
		// With a package name of com.example.app the path ends in
		// Android/data/com.example.app/TempErase on external storage.
		tempDir = new File(sdCard.getAbsolutePath() + "/Android/data/" + packageName
				+ "/" + "TempErase");
		if (!tempDir.exists()) {
			// mkdirs also makes missing parent folders, which Android/data/<package> may need; its
			// result is not checked.
			tempDir.mkdirs();
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The editor is created once and held in a field for later edits.
		prefsEditor = prefs.edit();
		
		//Bottom Layout....
		ViewGroup.LayoutParams belowLayoutParams = bottomLayout.getLayoutParams();
		// The bar spans the screen width and a tenth of its height; each of the five cells is a
		// fifth of the width, so a 1080 by 1920 screen gives cells of 216 by 192.
		belowLayoutParams.width = screenWidth;
		belowLayoutParams.height = (screenHeight / 10);

		LinearLayout buttonBar = new LinearLayout(this);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
				(screenWidth), (screenHeight / 10));
		buttonBar.setLayoutParams(buttonBarParams);
		
		undoLayout = new LinearLayout(this);
		LinearLayout.LayoutParams undoParams = new LinearLayout.LayoutParams(
				(screenWidth / 5), (screenHeight / 10));
		undoParams.setMargins(0, 0, 0, 0);
		undoLayout.setLayoutParams(undoParams);
		undoLayout.setOrientation(LinearLayout.HORIZONTAL);
		//Undo Button............
		undoButton = new ImageView(this);
		RelativeLayout.LayoutParams undoButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		undoButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		undoButton.setLayoutParams(undoButtonParams);
		undoButton.setImageResource(R.drawable.undu1);
		// Each listener is given this activity so it can reach the view and fields set up here.
		undoButton.setOnClickListener(new UndoClickListener(this));
		undoLayout.addView(undoButton);
		
		redoLayout = new LinearLayout(this);
		LinearLayout.LayoutParams redoParams = new LinearLayout.LayoutParams(
				(screenWidth / 5), (screenHeight / 10));
		redoParams.setMargins(0, 0, 0, 0);
		redoLayout.setLayoutParams(redoParams);
		redoLayout.setOrientation(LinearLayout.VERTICAL);
		//Redo Button............
		redoButton = new ImageView(this);
		RelativeLayout.LayoutParams redoButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		redoButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		redoButton.setLayoutParams(redoButtonParams);
		redoButton.setImageResource(R.drawable.redu1);
		redoButton.setOnClickListener(new RedoClickListener(this));
		redoLayout.addView(redoButton);
		
		okLayout = new LinearLayout(this);
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
				(screenWidth / 5), (screenHeight / 10));
		okParams.setMargins(0, 0, 0, 0);
		okLayout.setLayoutParams(okParams);
		okLayout.setOrientation(LinearLayout.VERTICAL);
		//Ok Button............
		okButton = new ImageView(this);
		RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		okButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		okButton.setLayoutParams(okButtonParams);
		okButton.setImageResource(R.drawable.ok1);
		okButton.setOnClickListener(new OkClickListener(this));
		okLayout.addView(okButton);
		
		resetLayout = new LinearLayout(this);
		LinearLayout.LayoutParams resetParams = new LinearLayout.LayoutParams(
				(screenWidth / 5), (screenHeight / 10));
		resetParams.setMargins(0, 0, 0, 0);
		resetLayout.setLayoutParams(resetParams);
		resetLayout.setOrientation(LinearLayout.VERTICAL);
		//Reset Button............
		resetButton = new ImageView(this);
		RelativeLayout.LayoutParams resetButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		resetButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		resetButton.setLayoutParams(resetButtonParams);
		resetButton.setImageResource(R.drawable.reset1);
		resetButton.setOnClickListener(new ResetClickListener(this));
		resetLayout.addView(resetButton);
		
		sizeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(
				(screenWidth / 5), (screenHeight / 10));
		sizeParams.setMargins(0, 0, 0, 0);
		sizeLayout.setLayoutParams(sizeParams);
		sizeLayout.setOrientation(LinearLayout.VERTICAL);
		//Size Button............
		sizeButton = new ImageView(this);
		RelativeLayout.LayoutParams sizeButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sizeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		sizeButton.setLayoutParams(sizeButtonParams);
		sizeButton.setImageResource(R.drawable.size1);
		sizeButton.setOnClickListener(new SizeClickListener(this));
		sizeLayout.addView(sizeButton);
		
		
		// Cells are added left to right in the order undo, redo, ok, reset, size.
		buttonBar.addView(undoLayout);
		buttonBar.addView(redoLayout);
		buttonBar.addView(okLayout);
		buttonBar.addView(resetLayout);
		buttonBar.addView(sizeLayout);
		bottomLayout.addView(buttonBar);
	}
	
	
	/**
	 * Each resume puts a new banner in R.id.banner in place of the last, and any ad failure is
	 * ignored.
	 */
	@Override
	protected void onResume() {
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.banner_ad_id));
			LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner);

			bannerLayout.removeAllViews();
			bannerLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}
		// super.onResume runs after the ad setup, even if that setup threw.
		super.onResume();
	}

}
