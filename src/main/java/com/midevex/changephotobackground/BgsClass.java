/*
 * Lets the user put a cut-out foreground over a chosen background and adjust it: belowImage shows
 * the background, starting with the bg1 drawable, and eraseImage shows BitmapHolder.defaultBitmap
 * brought in front of it. onCreate sizes views from the screen metrics, fills the background and
 * effect galleries through BackgroundAdapter and EffectAdapter, builds a four-button bottom bar
 * whose click listeners each receive this activity, and makes the ChangePhotoBackground folder on
 * external storage. onActivityResult turns a picked image into a reduced bitmap, stores it in
 * BitmapHolder.scaledBitmap and shows it as the background. The pixel filters each build a new
 * bitmap of the source's size and config and only read the source.
 */
package com.midevex.changephotobackground;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Random;

public class BgsClass extends Activity {
	ImageView bgsButton, opacityButton, effectsButton, saveButton;
	LinearLayout bgsLayout, opacityLayout, effectsLayout, saveLayout;
	RelativeLayout aboveLayout, imageLayout, effectLayout;
	LinearLayout belowLayout;
	ImageView eraseImage, belowImage, galleryImage;
	Gallery galleryView, effectGallery;
	private String imagePath;
	File outputFile, appDir;
	Dialog dialog;
	Bitmap bitmap;
	SeekBar opacitySeekBar;
	Bitmap[] bitmaps;
	/**
	 * Alpha value on the 0 to 255 scale; it starts at 255, fully opaque.
	 */
	int opacity = 255;

	/**
	 * Screen size in pixels, written in onCreate; being static, it can be read without an instance
	 * and holds the values of the last instance created.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Set in onCreate to BitmapHolder.defaultBitmap and shown in eraseImage; static, so it
	 * outlives this instance.
	 */
	static Bitmap sharedBitmap;

	private Bitmap defaultBitmap;

	/**
	 * Eleven drawable ids; index 1 holds bg1, the same drawable onCreate decodes as the starting
	 * background.
	 */
	Integer[] backgroundResIds = new Integer[] { R.drawable.gallery2,
			R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
			R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
			R.drawable.bg9, R.drawable.bg10

	};

	Integer[] effectResIds = new Integer[] { R.drawable.effect01,
			R.drawable.effect02, R.drawable.effect04, R.drawable.effect05,
			R.drawable.effect06, R.drawable.effect07

	};

	/**
	 * Adds the same offset to red, green and blue of every pixel and clamps each to 0..255; alpha
	 * is kept. For example, a red of 200 with offset 80 gives 280, stored as 255, and with offset
	 * -250 gives -50, stored as 0.
	 */
	public static Bitmap Brightness(Bitmap data, int offset) {
		int w = data.getWidth();
		int h = data.getHeight();
		// The output copies the source's width, height and config and is filled pixel by pixel, so
		// the source bitmap is left as it was.
		Bitmap out = Bitmap.createBitmap(w, h, data.getConfig());

		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int pixel = data.getPixel(i, j);
				int red = Color.red(pixel);
				red += offset;

				if (red > 255) {
					red = 255;
				} else if (red < 0) {
					red = 0;
				}
				int green = Color.green(pixel);
				green += offset;
				if (green > 255) {
					green = 255;
				} else if (green < 0) {
					green = 0;
				}
				int blue = Color.blue(pixel);
				blue += offset;
				if (blue > 255) {
					blue = 255;
				} else if (blue < 0) {
					blue = 0;
				}
				int resultColor = Color.argb(Color.alpha(pixel), red, green, blue);
				out.setPixel(i, j, resultColor);

			}
		}
		return out;
	}

	/**
	 * Scales each colour channel's distance from mid-grey by a factor derived from value; alpha is
	 * kept and results are clamped to 0..255.
	 */
	public static Bitmap Contrast(Bitmap src, double value) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, src.getConfig());

		// value acts as a percent: 0 gives factor 1 and no change, 50 gives (150 / 100) squared =
		// 2.25, and -100 gives 0, which sets every channel to 127.
		double contrast = Math.pow((100 + value) / 100, 2);
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int A = Color.alpha(src.getPixel(i, j));
				int R = Color.red(src.getPixel(i, j));
				// The channel is moved to -0.5..0.5 around mid-grey, scaled and moved back; with
				// factor 2.25 a red of 100 gives ((0.392 - 0.5) * 2.25 + 0.5) * 255, about 65,
				// while 200 gives about 290 and is clamped to 255 below.
				R = (int) (((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (R < 0) {
					R = 0;
				} else if (R > 255) {
					R = 255;
				}
				int G = Color.green(src.getPixel(i, j));
				G = (int) (((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (G < 0) {
					G = 0;
				} else if (G > 255) {
					G = 255;
				}
				int B = Color.blue(src.getPixel(i, j));
				B = (int) (((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (B < 0) {
					B = 0;
				} else if (B > 255) {
					B = 255;
				}
				bitmap.setPixel(i, j, Color.argb(A, R, G, B));
			}
		}

		return bitmap;
	}

	public static Bitmap Invert(Bitmap src) {

		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		int A, R, G, B;

		int height = src.getHeight();
		int width = src.getWidth();

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixelColor = src.getPixel(x, y);
				A = Color.alpha(pixelColor);
				// Each colour channel is mirrored around 255, so 200 becomes 55 and 0 becomes 255;
				// alpha is copied unchanged, so transparent areas stay transparent.
				R = 255 - Color.red(pixelColor);
				G = 255 - Color.green(pixelColor);
				B = 255 - Color.blue(pixelColor);
				bitmap.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}
		return bitmap;
	}

	/**
	 * Turns each pixel grey and then tints it, adding depth times the matching factor to each
	 * channel.
	 */
	public static Bitmap SepiaToneRed(Bitmap source, int depth, double red,
			double green, double blue) {

		int A, R, G, B;
		int grey;
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, source.getConfig());

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				A = Color.alpha(source.getPixel(i, j));
				R = Color.red(source.getPixel(i, j));
				G = Color.green(source.getPixel(i, j));
				B = Color.blue(source.getPixel(i, j));
				// Weighted grey with weights 0.3, 0.59 and 0.11, which sum to 1, so a pixel of
				// 100, 100, 100 stays 100.
				grey = (int) ((R * 0.3) + (G * 0.59) + (B * 0.11));

				// Each channel is capped at 255; with depth 20 and factors 1, 0.5 and 0, a grey of
				// 100 becomes 120, 110, 100.
				R = (int) (grey + (depth * red));
				if (R > 255) {
					R = 255;
				}

				G = (int) (grey + (depth * green));
				if (G > 255) {
					G = 255;
				}

				B = (int) (grey + (depth * blue));
				if (B > 255) {
					B = 255;
				}
				bitmap.setPixel(i, j, Color.argb(A, R, G, B));
			}
		}
		return bitmap;
	}

	// Asks the media scanner to index the given file so it shows up in the device gallery
	static void scanMediaFile(BgsClass activity, File file) {
		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		intent.setData(Uri.fromFile(file));
		activity.sendBroadcast(intent);
	}

	public static Bitmap applyFleaEffect(Bitmap source) {

		int width = source.getWidth();
		int height = source.getHeight();

		int[] pixels = new int[width * height];

		// Copies all pixels row by row into the array, with a stride equal to the width.
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		// A new Random on each call, so repeated calls give different noise.
		Random random = new Random();

		int index;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// Row-major index: in a 100-pixel-wide bitmap, x 3 and y 2 map to 203.
				index = y * width + x;

				// nextInt(255) gives 0 to 254 per channel, and Color.rgb sets alpha to 255.
				int randColor = Color.rgb(random.nextInt(255),
						random.nextInt(255), random.nextInt(255));
				// OR can only switch bits on, so each channel stays or grows (a red of 0x40 OR
				// 0x21 gives 0x61) and alpha becomes 255, turning transparent pixels opaque.
				pixels[index] |= randColor;
			}
		}

		Bitmap bmOut = Bitmap.createBitmap(width, height, source.getConfig());
		bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
		return bmOut;
	}

	/**
	 * Replaces each pixel with its weighted grey, 0.299 red, 0.587 green and 0.114 blue, keeping
	 * alpha; pure red 255 gives 76. Unlike the other filters it is an instance method, though it
	 * reads no instance state.
	 */
	public Bitmap GreyScale(Bitmap src) {
		int A, R, G, B;
		int grey;
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		int width = src.getWidth();
		int height = src.getHeight();
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {

				int pixel = src.getPixel(i, j);
				A = Color.alpha(pixel);
				R = Color.red(pixel);

				G = Color.green(pixel);
				B = Color.blue(pixel);

				grey = (int) ((R * 0.299) + (G * 0.587) + (B * 0.114));
				bitmap.setPixel(i, j, Color.argb(A, grey, grey, grey));
			}
		}
		return bitmap;
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	 * row; managedQuery leaves the cursor's lifecycle to the activity.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancelled pick, is ignored.
		if (resultCode == RESULT_OK) {
			// Exceptions in either branch are swallowed, for example from the null bitmap
			// decodeFile returns when it cannot read the file, leaving the current background
			// shown.
			try {

				// Request codes 0 and 1 run the same steps, so both end with the picked image as
				// the background.
				if (requestCode == 0) {

					imagePath = getPath(data.getData());
					System.out.println("Image Path : " + imagePath);
					File file = new File(imagePath);
					Bitmap imageBitmap, scaledImgBitmap;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at a quarter of each dimension: a 4000 by 3000 photo becomes 1000 by
					// 750, one sixteenth of the pixels.
					options.inSampleSize = 4;
					imageBitmap = BitmapFactory.decodeFile(
							file.getAbsolutePath(), options);

					// Scaling to its own width and height gives a bitmap of the same size as the
					// decoded one.
					scaledImgBitmap = Bitmap.createScaledBitmap(imageBitmap,
							imageBitmap.getWidth(), imageBitmap.getHeight(),
							true);
					// Kept in the static BitmapHolder field as well as shown, so it can be reached
					// outside this activity.
					BitmapHolder.scaledBitmap = scaledImgBitmap;
					belowImage.setImageBitmap(BitmapHolder.scaledBitmap);
				}
				if (requestCode == 1) {

					imagePath = getPath(data.getData());
					System.out.println("Image Path : " + imagePath);
					File file = new File(imagePath);
					Bitmap imageBitmap, scaledImgBitmap;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 4;
					imageBitmap = BitmapFactory.decodeFile(
							file.getAbsolutePath(), options);
					scaledImgBitmap = Bitmap.createScaledBitmap(imageBitmap,
							imageBitmap.getWidth(), imageBitmap.getHeight(),
							true);
					BitmapHolder.scaledBitmap = scaledImgBitmap;
					belowImage.setImageBitmap(BitmapHolder.scaledBitmap);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eraseimage);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen size is read before any layout code below, which sizes the bottom bar from
		// it.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		aboveLayout = (RelativeLayout) findViewById(R.id.above);
		imageLayout = (RelativeLayout) findViewById(R.id.imgrel);
		effectLayout = (RelativeLayout) findViewById(R.id.eftlout);
		belowLayout = (LinearLayout) findViewById(R.id.belowlrlt);
		eraseImage = (ImageView) findViewById(R.id.eraseimg);
		belowImage = (ImageView) findViewById(R.id.belowimg);
		galleryImage = (ImageView) findViewById(R.id.gall);
		galleryView = (Gallery) findViewById(R.id.galery);
		effectGallery = (Gallery) findViewById(R.id.eftgal);
		// Each adapter gets this activity twice, as context and as activity.
		galleryView.setAdapter(new BackgroundAdapter(this, this));
		effectGallery.setAdapter(new EffectAdapter(this, this));
		aboveLayout.setVisibility(View.INVISIBLE);
		effectLayout.setVisibility(View.INVISIBLE);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 keeps an alpha channel, and inSampleSize 2 decodes at half width and half
		// height, a quarter of the pixels.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 2;
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg1, options);
		belowImage.setImageBitmap(defaultBitmap);

		// The foreground comes from BitmapHolder.defaultBitmap, whatever it holds when this
		// activity is created.
		sharedBitmap = BitmapHolder.defaultBitmap;
		eraseImage.setImageBitmap(sharedBitmap);

		eraseImage.setOnTouchListener(new ImageTouchListener());

		// Moves eraseImage above its siblings in its parent so it draws over them.
		eraseImage.bringToFront();

		aboveLayout.setVisibility(View.INVISIBLE);

		File sdCard = Environment.getExternalStorageDirectory();

		appDir = new File(sdCard.getAbsolutePath() + "/"
				+ "ChangePhotoBackground");
		// mkdir makes only the last folder level, and its result is not checked.
		if (!appDir.exists()) {

			appDir.mkdir();
		}

		// Bottom Layout.....
		ViewGroup.LayoutParams belowLayoutParams = belowLayout.getLayoutParams();
		// The bar spans the screen width and a tenth of its height; on a 1080 by 1920 screen that
		// is 1080 by 192, and each of the four cells below gets 270 by 192.
		belowLayoutParams.width = screenWidth;
		belowLayoutParams.height = (screenHeight / 10);

		LinearLayout buttonBar = new LinearLayout(this);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
				(screenWidth), (screenHeight / 10));
		buttonBar.setLayoutParams(buttonBarParams);

		bgsLayout = new LinearLayout(this);
		LinearLayout.LayoutParams bgsParams = new LinearLayout.LayoutParams(
				(screenWidth / 4), (screenHeight / 10));
		bgsParams.setMargins(0, 0, 0, 0);
		bgsLayout.setLayoutParams(bgsParams);
		bgsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Background Button............
		bgsButton = new ImageView(this);
		RelativeLayout.LayoutParams bgsButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bgsButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		bgsButton.setLayoutParams(bgsButtonParams);
		bgsButton.setImageResource(R.drawable.bgs1);
		bgsButton.setOnClickListener(new BackgroundClickListener(this));
		bgsLayout.addView(bgsButton);

		opacityLayout = new LinearLayout(this);
		LinearLayout.LayoutParams opacityParams = new LinearLayout.LayoutParams(
				(screenWidth / 4), (screenHeight / 10));
		opacityParams.setMargins(0, 0, 0, 0);
		opacityLayout.setLayoutParams(opacityParams);
		opacityLayout.setOrientation(LinearLayout.VERTICAL);
		// Opacity Button............
		opacityButton = new ImageView(this);
		RelativeLayout.LayoutParams opacityButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		opacityButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		opacityButton.setLayoutParams(opacityButtonParams);
		opacityButton.setImageResource(R.drawable.opacity);
		opacityButton.setOnClickListener(new OpacityClickListener(this));
		opacityLayout.addView(opacityButton);

		effectsLayout = new LinearLayout(this);
		LinearLayout.LayoutParams effectsParams = new LinearLayout.LayoutParams(
				(screenWidth / 4), (screenHeight / 10));
		effectsParams.setMargins(0, 0, 0, 0);
		effectsLayout.setLayoutParams(effectsParams);
		effectsLayout.setOrientation(LinearLayout.VERTICAL);
		// Effects Button............
		effectsButton = new ImageView(this);
		RelativeLayout.LayoutParams effectsButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		effectsButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		effectsButton.setLayoutParams(effectsButtonParams);
		effectsButton.setImageResource(R.drawable.effects1);
		effectsButton.setOnClickListener(new EffectsClickListener(this));
		effectsLayout.addView(effectsButton);

		saveLayout = new LinearLayout(this);
		LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(
				(screenWidth / 4), (screenHeight / 10));
		saveParams.setMargins(0, 0, 0, 0);
		saveLayout.setLayoutParams(saveParams);
		saveLayout.setOrientation(LinearLayout.VERTICAL);
		// Save Button............
		saveButton = new ImageView(this);
		RelativeLayout.LayoutParams saveButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		saveButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		saveButton.setLayoutParams(saveButtonParams);
		saveButton.setImageResource(R.drawable.save1);
		saveButton.setOnClickListener(new SaveClickListener(this));
		saveLayout.addView(saveButton);

		buttonBar.addView(bgsLayout);
		buttonBar.addView(opacityLayout);
		buttonBar.addView(effectsLayout);
		buttonBar.addView(saveLayout);
		belowLayout.addView(buttonBar);

		// Tapping a background or an effect in the galleries goes to BgsItemClickListener and
		// EffectItemClickListener, each given this activity.
		galleryView.setOnItemClickListener(new BgsItemClickListener(this));

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		effectGallery.setOnItemClickListener(new EffectItemClickListener(this));

	}

	

	/**
	 * A new AdView takes the last one's place in R.id.banner on every resume. Errors are ignored
	 * so that ads cannot block the screen.
	 */
	@Override
	protected void onResume() {
		try {
			// The save button is set visible again on every resume.
			saveButton.setVisibility(View.VISIBLE);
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
		// super.onResume runs after the ad setup, and also when that setup throws.
		super.onResume();
	} 
	
	
}
