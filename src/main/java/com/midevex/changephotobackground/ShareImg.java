/*
 * Shows a saved image whose file path arrives in the "imagepathh" extra. When the "dfd" extra
 * equals 1, it first opens the app's store listing. The share and wallpaper buttons get listener
 * objects built with this activity. The internet connection state is read once into connected
 * during creation. Each resume rebuilds the banner ad.
 */
package com.midevex.changephotobackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;

public class ShareImg extends Activity {

	InputStream inputStream;
	File imageFile;
	Bitmap bitmap;
	Bitmap previewBitmap;
	ImageView mainImage, shareButton, wallpaperButton;
	int screenWidth;
	int screenHeight;

	// Internet Connection detector

	private Boolean connected = false;

	private ConnectionDetector connectionDetector;
	private int marketRequested = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.save);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		mainImage = (ImageView) findViewById(R.id.img);
		shareButton = (ImageView) findViewById(R.id.shh);
		wallpaperButton = (ImageView) findViewById(R.id.setwal);

		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		marketRequested = this.getIntent().getExtras().getInt("dfd");

		if (marketRequested == 1) {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.midevex.changephotobackground"));
			startActivity(marketIntent);
		}

		String datapath = getIntent().getStringExtra("imagepathh");
		imageFile = new File(datapath);
		// decodeFile returns null for a missing or undecodable file, leaving the ImageView empty.
		bitmap = BitmapFactory.decodeFile(datapath);
		mainImage.setImageBitmap(bitmap);

		// Internet Connection Detect
		connectionDetector = new ConnectionDetector(getApplicationContext());
		// Checked only at creation, so later connectivity changes are not reflected.
		connected = connectionDetector.isConnectingToInternet();

		shareButton.setOnClickListener(new ShareClickListener(this));
		wallpaperButton.setOnClickListener(new SetWallpaperClickListener(this));

	}

	@Override
	protected void onResume() {

		// Any failure while building or loading the ad is swallowed, so the screen still resumes
		// without a banner.
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.banner_ad_id));

			LinearLayout layout = (LinearLayout) findViewById(R.id.banner);

			// A new banner takes the last one's place on every resume.
			layout.removeAllViews();
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		} catch (Exception e) {

		}

		super.onResume();
	}

}
