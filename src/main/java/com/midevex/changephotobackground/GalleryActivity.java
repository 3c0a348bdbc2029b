/*
 * Lists the image files in the ChangePhotoBackground folder on external storage through
 * ImageFileFilter, sorts them with ViewFiles.newestFirst and shows the first in mainImage. The
 * thumbnail strip uses GalleryImageAdapter and GalleryItemClickListener, and the previous and next
 * buttons use PrevClickListener and NextClickListener; each helper receives this activity, through
 * which it can reach imageFiles and the views. onResume puts a fresh banner ad in R.id.banner.
 */
package com.midevex.changephotobackground;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Shows saved images, newest first by last-modified date, with previous and next buttons and a
 * thumbnail strip.
 */
public class GalleryActivity extends Activity {
	
	ImageView mainImage;
	ImageView prevButton,nextButton;
	InputStream stream;

	public static Bitmap previewBitmap;
	public static Bitmap currentBitmap;

	int screenWidth, screenHeight,count;

	private File imageDir;
	File[] imageFiles;
	
		@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception in the setup is swallowed; the button listeners below are attached outside
		// this block.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.galleryactivity);

			mainImage= (ImageView)findViewById(R.id.image1);
			prevButton=(ImageView)findViewById(R.id.img1);
			nextButton=(ImageView)findViewById(R.id.img2);
			

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			imageDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ "ChangePhotoBackground");

			imageFiles =  imageDir.listFiles(new ImageFileFilter(this));

			if(imageFiles != null){
				
				// Sorting first puts the newest file at index 0, which is the one shown.
				Arrays.sort(imageFiles, ViewFiles.newestFirst);
				 
				 // An empty folder leaves mainImage as the layout set it and shows no toast.
				 if(imageFiles.length>0){
					 
				mainImage.setImageURI(Uri.fromFile(imageFiles[0]));
				 }

			}else{
				// A missing folder, or one that cannot be listed, leaves imageFiles null, so code
				// that reads it must check for null.
				Toast.makeText(getBaseContext(), "There is no images.", Toast.LENGTH_LONG).show();
			}

			// gallery
			

			Gallery gallery = (Gallery) findViewById(R.id.gallery1);
			// The adapter gets this activity twice, as context and as activity.
			gallery.setAdapter(new GalleryImageAdapter(this,this));

			gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		} catch (Exception e) {
		}
		 // Button click Listener Work
		prevButton.setOnClickListener(new PrevClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));

	
	}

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
		super.onResume();
	}
	
}
