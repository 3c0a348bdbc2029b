/*
 * Loads the chosen or captured image as a bitmap sized for the screen, shows it in a cropping
 * view, and passes the crop on to EarserActivity. onCreate picks one of two decode paths by
 * AppUtils.useExifRotation: rotateImageIfRequired on a file path, or a sampled decode with
 * fixed-sample fallbacks; both shrink large results with scaleToFit. The crop button opens
 * featherDialog, whose buttons set the feather flag, crop, start the next screen and store a
 * half-screen-width copy of the written file in AppUtils.croppedImage. The static screen size is
 * filled in onCreate, and the sizing helpers read it afterwards.
 */
package com.midevex.changephotobackground;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CutingActivity extends AppCompatActivity {

    /**
     * Connection state is checked once in onCreate and never refreshed; it decides banner loading
     * in onResume and the reserved height in heightSize.
     */
    ConnectionDetector connectionManager;
    boolean isInternetConnected;


    RelativeLayout bannerSpace, cropLayout, cropButtonLayout;
    Button resetButton, cropButton;
    Dialog cropDialog;
    Button cancelButton, yesButton;
    TextView titleText;

    ViewGroup.MarginLayoutParams buttonMarginParams;
    /**
     * Static and set in onCreate; calculateInSampleSize targets, heightSize and the dialog width
     * all read these, so until onCreate has run once they hold 0.
     */
    public static int screenWidth, screenHeight;

    CropingView cropView;
    /**
     * Holds the latest result of rotateImageIfRequired, including its intermediate decoded and
     * rotated bitmaps.
     */
    Bitmap rotatedBitmap;
    LinearLayout restLayout, cutLayout;
    /**
     * Only tested for null before moving on; the image handed on is read back from the file at
     * cropView.getUrl().
     */
    Bitmap croppedBitmap;

    Toolbar toolbar;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuting);

        //---------------------activity tool bar code--------------------------------//
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Crop");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The home-as-up setting just above gives the toolbar its navigation icon, which is then
        // tinted white.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);


        restLayout = (LinearLayout) findViewById(R.id.restlayout);
        cutLayout = (LinearLayout) findViewById(R.id.cutlayout);

        connectionManager = new ConnectionDetector(getApplicationContext());
        isInternetConnected = connectionManager.isConnectingToInternet();

        bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        Bitmap bitmap = null;
        // The EXIF path rotates by the stored orientation; the other path decodes straight from
        // the resolved path and has fallbacks.
        if (AppUtils.useExifRotation) {
            try {
                String imagePath;
                // Camera captures are read from AppUtils.cameraFile; gallery picks are resolved
                // from the content URI through the MediaStore DATA column.
                if (AppUtils.fromCamera) {
                    imagePath = AppUtils.cameraFile.getAbsolutePath();
                } else {
                    imagePath = getRealPathFromUri(this, SelectedImageHolder.imageUri);
                }
                bitmap = rotateImageIfRequired(imagePath);

            } catch (Exception e) {
                Log.e("Error", "CutingActiviy Error" + e.getMessage());
            }

        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight for the sample size.
                String imagePath = getPathFromUri(SelectedImageHolder.imageUri);
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inJustDecodeBounds = false;
                // The target height leaves out a tenth of the screen, e.g. 1920 px tall gives
                // 1728.
                options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight - screenHeight / 10);
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                long bitmapByteCount = baos.toByteArray().length;
                int bitmapSampleSize = options.inSampleSize;
                Log.e("samplesize", "Sample sixze========= " + bitmapSampleSize + " bitmapByteCount " + bitmapByteCount);
                baos.close();

                // The length of a quality-100 JPEG encoding serves as a size test; images at or
                // above 200000 bytes are scaled to fit the screen width and the space left by
                // heightSize, keeping the aspect ratio.
                if (bitmap != null && bitmapByteCount >= 200000) {
                    bitmap = scaleToFit(bitmap, screenWidth, screenHeight - heightSize());
                }

            } catch (Exception e) {
                // On any failure above, the image is decoded again from its path at a fixed sample
                // size of 3, a third of each side, without the size test.
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), SelectedImageHolder.imageUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 3;
                    bitmap = BitmapFactory.decodeFile(getPathFromUri(SelectedImageHolder.imageUri), options);

                    Log.e("error in::::", "bitmap creation from uri");
                    e.printStackTrace();
                } catch (Exception e1) {
                    // second attempt with a larger sample size
                    try {
                        // Second fallback at sample size 4; if this also fails, bitmap may stay
                        // null and the crop view is then added without one.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), SelectedImageHolder.imageUri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(getPathFromUri(SelectedImageHolder.imageUri), options);

                        Log.e("error in::::", "bitmap creation from uri");
                        e1.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        // Runs after every decode attempt, once the bitmap is already in memory.
        if (AppUtils.fromCamera) {
            deleteCapturedImage();
        }


        //--------------------crop Layout code-----------------------------//
        cropLayout = (RelativeLayout) findViewById(R.id.cut_layout);
        // The crop area takes three quarters of the screen height, e.g. 1440 px on a 1920 px
        // screen.
        cropLayout.getLayoutParams().height = screenHeight - screenHeight / 4;
        cropView = new CropingView(CutingActivity.this);
        if (bitmap != null)
            cropView.setBitmap(bitmap);

        //--------------------crop Layout code-----------------------------//

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        cropLayout.addView(cropView, params);

        cropButtonLayout = (RelativeLayout) findViewById(R.id.cutbuttom);
        // The button strip takes an eighth of the screen height.
        cropButtonLayout.getLayoutParams().height = screenHeight / 8;

        resetButton = (Button) findViewById(R.id.restbutton);
        // Both buttons are squares a tenth of the screen width with a top margin of a fortieth,
        // e.g. 108 px and 27 px on a 1080 px wide screen.
        resetButton.getLayoutParams().height = screenWidth / 10;
        resetButton.getLayoutParams().width = screenWidth / 10;
        buttonMarginParams = (ViewGroup.MarginLayoutParams) resetButton.getLayoutParams();
        buttonMarginParams.topMargin = screenWidth / 40;


        resetButton.setBackgroundResource(R.drawable.reset_crop_screen);


        cropButton = (Button) findViewById(R.id.cutbutton);
        cropButton.getLayoutParams().height = screenWidth / 10;
        cropButton.getLayoutParams().width = screenWidth / 10;
        buttonMarginParams = (ViewGroup.MarginLayoutParams) cropButton.getLayoutParams();
        buttonMarginParams.topMargin = screenWidth / 40;


        cropButton.setBackgroundResource(R.drawable.ic_content_cut_white_48dp);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; every item still goes on to the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the MediaStore DATA column of the first row; a null cursor, an empty result or a
     * missing column all end in the catch and give null.
     */
    public static String getRealPathFromUri(Context context, Uri contentURI) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentURI, proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Log.e("Error", "Error===>" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Falls back to the URI path when the resolver returns no cursor; an empty result or a missing
     * DATA column throws, and the cursor is closed in every case.
     */
    private String getPathFromUri(Uri selectedImage) {
        String imgPath;
        // A null projection asks for all columns; only DATA is read.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor == null) {
            imgPath = selectedImage.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                imgPath = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }

        return imgPath;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Each side is divided by its target and rounded, and the smaller ratio wins, e.g.
        // 4000x3000 against 1080x1728 gives round(3.70)=4 and round(1.74)=2, so 2 (2000x1500).
        // Images within both targets keep 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // A side under half its target rounds to 0 and can make the result 0; BitmapFactory
            // treats values below 1 as 1.
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = (halfHeight < halfWidth) ? halfHeight
                    : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Deletes privider.jpg from the external storage root if it exists; the delete result is
     * ignored.
     */
    public void deleteCapturedImage() {


        File file = new File(Environment.getExternalStorageDirectory() + File.separator);
        File imagePath = new File(file, "privider.jpg");

        if (imagePath.exists()) {

            imagePath.delete();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is loaded again on every resume while connected, in place of the last one.
        if (isInternetConnected) {
            loadBannerAd();
        }


    }

    /**
     * Delegates entirely to the crop view's own reset.
     */
    public void reset(View view) {

        cropView.resetBitmap();

    }

    public void crop(View view) {
        // Cropping goes on only once the crop view reports a non-empty path; otherwise a toast
        // asks for a selection.
        if(cropView.getPath().isEmpty()){
            Toast.makeText(getApplicationContext(),"Please select area to crop",Toast.LENGTH_SHORT).show();
        }else {
            featherDialog();
        }
    }

    public Bitmap rotateImageIfRequired(String selectedImagePath) throws IOException {
        // Stays 0 for any orientation other than the three rotations, and also when EXIF reading
        // fails, so decoding still goes on unrotated.
        int rotationAngle = 0;
        try {
            ExifInterface ei = new ExifInterface(selectedImagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotationAngle = 0;
            }
        } catch (Exception e) {
            Log.e("ImageError", "Error in reading Exif data of " + selectedImagePath, e);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode first, as in onCreate.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight - screenHeight / 10);
        Log.e("Info", "In Rotate Function => " + selectedImagePath);
        // A null decode, such as an unreadable path, returns null before any rotation.
        rotatedBitmap = BitmapFactory.decodeFile(selectedImagePath, options);

        if (rotatedBitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle);
        // Rotating by 90 or 270 swaps width and height; filtering smooths the resampled pixels.
        rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap
                .getHeight(), matrix, true);


        // Same quality-100 JPEG size test and screen fit as the non-EXIF path in onCreate.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        long bitmapByteCount = baos.toByteArray().length;
        int bitmapSampleSize = options.inSampleSize;
        Log.e("samplesize", "Sample sixze========= " + bitmapSampleSize + " bitmapByteCount " + bitmapByteCount);
        baos.close();

        if (rotatedBitmap != null && bitmapByteCount >= 200000) {

            rotatedBitmap = scaleToFit(rotatedBitmap, screenWidth, screenHeight - heightSize());
        }

        return rotatedBitmap;
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio.
     */
    static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        // The smaller of the two ratios keeps the whole image inside the box, e.g. 4000x3000 into
        // 1080x1500: min(0.27, 0.5) gives 1080x810. Math.max keeps each side at least 1 pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Height reserved outside the image area: 119 dp with a connection, 64 dp without, plus a
     * seventh of the screen, e.g. 64 dp at 2 px per dp plus 1920/7 = 128 + 274 = 402 px.
     */
    public int heightSize() {
        int height = 0;
        if (isInternetConnected)
            height = dpToPx(119);
        else
            height = dpToPx(64);
        height = height + screenHeight / 7;
        return height;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by xdpi over the 160 dpi baseline, not by the density bucket, e.g. xdpi 320 gives
        // 2 px per dp.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public void featherDialog() {
        // A new dialog is built on each crop request, about five sixths of the screen wide, e.g.
        // 900 px on 1080, and cannot be cancelled by back or an outside tap.
        cropDialog = new Dialog(this);
        cropDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cropDialog.setContentView(R.layout.dialog_title);
        cropDialog.getWindow().setLayout((int)(screenWidth/1.2), WindowManager.LayoutParams.WRAP_CONTENT);
        cropDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        cropDialog.show();
        cropDialog.setCancelable(false);

        titleText = (TextView)cropDialog.findViewById(R.id.txt_title);
        titleText.setText("Do you want to apply feather effect");

        cancelButton = (Button) cropDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");

        yesButton = (Button) cropDialog.findViewById(R.id.btn_exit);
        yesButton.setText("Yes");


        // Yes crops with feathering, then dismisses the dialog whether or not cropping returned a
        // bitmap.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cropView.setFeather(true);
                croppedBitmap = cropView.cropBitmap();
                if (croppedBitmap != null) {
                    Intent intent = new Intent(getApplicationContext(), EarserActivity.class);
                    startActivity(intent);
                    // Reads back the file CropingView wrote and scales it to fit a square half
                    // the screen width.
                    AppUtils.croppedImage = BitmapFactory.decodeFile(cropView.getUrl());
                    AppUtils.croppedImage = scaleToFit(AppUtils.croppedImage, screenWidth/2, screenWidth/2);
                    finish();
                }
                cropDialog.dismiss(); }
        });

        // Cancel still crops and moves on, only without feathering.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cropView.setFeather(false);
                croppedBitmap = cropView.cropBitmap();
                if (croppedBitmap != null) {
                    Intent intent = new Intent(getApplicationContext(), EarserActivity.class);
                    startActivity(intent);
                    AppUtils.croppedImage = BitmapFactory.decodeFile(cropView.getUrl());
                    AppUtils.croppedImage = scaleToFit(AppUtils.croppedImage, screenWidth/2, screenWidth/2);
                    // Cancel dismisses the dialog only with a crop; if cropping returns null the
                    // dialog stays open.
                    cropDialog.dismiss();
                    finish();
                } }
        });

    }

    /**
     * Shows the banner row, shrinks its spacer to 5 dp and builds a fresh AdView each call; any
     * exception is only logged.
     */
    private void loadBannerAd() {

        try {
            LinearLayout bannerLay = (LinearLayout)findViewById(R.id.banner_lay_cutting);
            bannerLay.setVisibility(View.VISIBLE);

            RelativeLayout bannerSpace = (RelativeLayout)findViewById(R.id.bannerspace_cutting);
            bannerSpace.getLayoutParams().height = dpToPx(5);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getString(R.string.banner_ad_id));

            FrameLayout adBannerLayout = (FrameLayout) findViewById(R.id.banner_cutting);
            // Clearing the frame first keeps a single AdView in it across repeated resumes.
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }catch (Exception e){
            Log.v("","=======     ===="+e.getMessage());
        }
    }
}
