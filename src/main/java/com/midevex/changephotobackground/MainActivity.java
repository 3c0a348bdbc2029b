/*
 * Hosts the start screen of a photo background editor. The camera, gallery and files buttons
 * either open another screen or start an image capture or pick, and the result is handed to
 * CutingActivity through SelectedImageHolder.imageUri. On creation it checks connectivity once,
 * requests storage write permission on newer platforms and stores the non-system installed
 * packages in AppUtils.installedPackages. When online, it also starts AppListDownloader and a
 * banner ad. The downloader fills the static apps and latestApps lists in two chained stages
 * tracked by UpdatedApps_Activity.downloadStage. Back press shows a promo exit dialog built from
 * the first four apps when online, or a plain confirmation otherwise.
 */
package com.midevex.changephotobackground;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.changephotobackground.app.ImageLoader;
import com.midevex.changephotobackground.app.UpdatedApps_Activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * NewApi lint checks are suppressed for the whole class, so the SDK_INT branches below are the
 * only guard for version-specific calls.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {


    Button exitButton;
    Button cancelButton;
    TextView titleView;
    /**
     * Written by AppListDownloader on its background thread and read in onPostExecute. Being
     * static, it holds only the latest download's app elements and is reset to null before each
     * fetch.
     */
    static NodeList appNodes;

    Dialog noInternetDialog;

    ConnectionDetector connectionChecker;
    /**
     * Set once in onCreate and not refreshed, so a connection lost or gained later does not change
     * which exit dialog or menu action is used.
     */
    boolean isOnline;
    /**
     * One shared instance built in onCreate. exit() starts it on all four promo images, so they
     * pulse in step, and it must exist before exit() runs.
     */
    public static Animation pulseAnimation;
    static String appListUrl = "http://publisher.example/pf1.xml";
    static String latestAppsUrl = "http://publisher.example/latestapps.xml";
    /**
     * Filled only during download stage 1, then filtered into AppUtils.undownloadedApps.
     */
    static ArrayList<AppInfo> latestApps = new ArrayList<>();
    Toolbar toolbar;
    ImageView viewFilesImage, cameraImage, galleryImage;
    Dialog exitConfirmDialog;
    Context appContext;
    LinearLayout bottomLayout;
    /**
     * Display size in pixels, read in onCreate. All button and dialog sizes are derived from it,
     * so it must be set before any dialog opens.
     */
    int screenWidth, screenHeight;
    Uri photoUri;

    private Dialog exitLayoutDialog;

    private ArrayList<Integer> selectedIndices = new ArrayList<Integer>();

    private int dialogWidth;
    private int dialogHeight;
    ImageLoader imageLoader;


    int downloadAttempts = 0;

    /**
     * Filled only during download stage 0. exit() reads its first four entries and leaves the
     * layout's defaults when fewer than four exist.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * The two request codes only need to differ; onActivityResult tells camera and gallery results
     * apart by them.
     */
    int cameraRequestCode = 654;
    int galleryRequestCode = 566;

    /**
     * Must be a compile-time constant because onRequestPermissionsResult uses it as a switch case
     * label.
     */
    private final int storagePermissionRequestCode = 0;


    /**
     * Set when the user is sent to the app's settings page. It is never reset, so every later
     * onResume rechecks the permission.
     */
    boolean permissionSettingsOpened = false;

    /* Custom Functions*/



    private void loadBannerAd() {
        try {
            // Shrinks the banner placeholder to 5 dp and adds a standard banner AdView to the
            // banner frame. Any exception, such as a missing view, is swallowed and leaves the
            // screen without an ad.
            RelativeLayout banner_space = (RelativeLayout) findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams layoutBanner = banner_space.getLayoutParams();
            layoutBanner.height = AppUtils.dpToPx(5, MainActivity.this);

            final AdView ad = new AdView(this);
            ad.setAdSize(AdSize.BANNER);
            ad.setAdUnitId(getResources().getString(R.string.banner_ad_id));
            FrameLayout frm_banner = (FrameLayout) findViewById(R.id.banner);
            frm_banner.addView(ad);
            AdRequest adRequest = new AdRequest.
                    Builder().

                    build();
            ad.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Tests the FLAG_SYSTEM bit of the package's application flags; any other flags set alongside
     * it do not matter.
     */
    private static boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Returns the text of the first descendant named nameTag, so an element containing
     * <name>Foo</name> gives Foo. The tag must exist and have a child node; otherwise a
     * NullPointerException reaches onPostExecute, whose catch stops parsing the remaining nodes.
     */
    private static String getXmlValue(String nameTag, Element element) {
        NodeList nodes = element.getElementsByTagName(nameTag);
        Node node = nodes.item(0);

        Node child = node.getChildNodes().item(0);

        String value = child.getNodeValue();

        return value;
    }

    /**
     * Must run after onCreate has found the three ImageViews, because the listeners are attached
     * directly to those fields.
     */
    private void setClickListeners() {

        viewFilesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ViewFiles.class));
            }
        });

        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchCamera();
            }
        });

        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to onActivityResult under galleryRequestCode.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, galleryRequestCode);
            }
        });

    }


    /**
     * Returns true only if write permission is already granted. Otherwise it starts an
     * asynchronous request and returns false; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (writePermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);


            return false;
        }

        return true;
    }

    /**
     * Non-cancelable, so the user must either open the app settings page or finish the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("App requires Storage permissions to work perfectly..!");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving so onResume can check whether the permission was granted in
                // settings.
                permissionSettingsOpened = true;
                dialog.dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                // Opens the settings page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();
    }

    /**
     * Returns the package names of all installed packages without the FLAG_SYSTEM bit, logging
     * each one. The result is stored in AppUtils.installedPackages by onCreate.
     */
    public static ArrayList<String> getInstalledApps(Context context) {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);


            if (!isSystemApp(p)) {
                String appName = p.packageName;
                Log.e("       PackageName   ", " info  " + appName);
                res.add(appName);
            }
        }
        return res;
    }


    /**
     * Keeps only the apps whose package, taken from their url, is not in
     * AppUtils.installedPackages. Returns an empty list for empty input.
     */
    public static ArrayList<AppInfo> loadUndownloadedApps(ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> undownloaded = new ArrayList<>();

        if (apps.size() > 0) {
            for (int k = 0; k < apps.size(); k++) {
                String appUrl = apps.get(k).getAppUrl();
                // Takes the text between the first and second '=', so a url ending in
                // ?id=com.example.app yields com.example.app. A url with no '=' throws
                // ArrayIndexOutOfBoundsException.
                String appPackageName = appUrl.split("=")[1];

                Log.e("info ", "URl==>" + appPackageName);
                // Relies on onCreate having filled AppUtils.installedPackages before the
                // downloader reaches stage 1.
                if (!AppUtils.installedPackages.contains(appPackageName))
                    undownloaded.add(apps.get(k));
            }
        }

        return undownloaded;
    }


    /**
     * Builds a new promo exit dialog on each call. It is sized from screenWidth and screenHeight,
     * shows the first four apps with pulsing icons and closes the activity only through its exit
     * button.
     */
    public void exit() {

        exitLayoutDialog = new Dialog(MainActivity.this);
        exitLayoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitLayoutDialog.setContentView(R.layout.exit_layout1);

        // For a 1080 x 1920 screen, dialogWidth = 1080 - 108 = 972 and dialogHeight = 1920 - 80 =
        // 1840.
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight = screenHeight - (screenHeight / 24);
        imageLoader = new ImageLoader(getApplicationContext());

        LinearLayout mainLayout = (LinearLayout) exitLayoutDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        // Truncated to int, so 1840 / 1.3 gives 1415.
        mainLayoutParams.height = (int) (dialogHeight / 1.3);


        LinearLayout imageLayout = (LinearLayout) exitLayoutDialog.findViewById(R.id.linear442);
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.width = dialogWidth;
        // dialogHeight / 11 is integer division before the 4.5 factor: 1840 gives 184 + (int)(167
        // * 4.5) = 184 + 751 = 935.
        layoutParams.height = dialogHeight / 10 + (int) ((dialogHeight / 11) * 4.5);


        LinearLayout texts = (LinearLayout) exitLayoutDialog.findViewById(R.id.linear22);
        ViewGroup.LayoutParams layoutParamsText = texts.getLayoutParams();
        layoutParamsText.width = dialogWidth;
        layoutParamsText.height = (dialogHeight / 11) * 6;


        RelativeLayout rLText1 = (RelativeLayout) exitLayoutDialog.findViewById(R.id.real12);
        ViewGroup.LayoutParams rlParams1 = rLText1.getLayoutParams();
        rlParams1.width = dialogWidth;
        // (int)(167 * 1.5) = 250 for a dialogHeight of 1840.
        rlParams1.height = (int) ((dialogHeight / 11) * 1.5);

        RelativeLayout rLText2 = (RelativeLayout) exitLayoutDialog.findViewById(R.id.real22);
        ViewGroup.LayoutParams rlParams2 = rLText2.getLayoutParams();
        rlParams2.width = dialogWidth;
        rlParams2.height = (int) ((dialogHeight / 11) * 1.5);


        View view = exitLayoutDialog.findViewById(R.id.view2);
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        viewParams.width = dialogWidth;
        viewParams.height = dialogHeight / 11;


        ImageView firstImage = (ImageView) exitLayoutDialog.findViewById(R.id.firstImage);
        // Each icon is a square of a third of the dialog width minus 20 pixels, so 972 gives 304.
        firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView secondImage = (ImageView) exitLayoutDialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView thirdImage = (ImageView) exitLayoutDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView fourthImage = (ImageView) exitLayoutDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        Button exitImage = (Button) exitLayoutDialog.findViewById(R.id.exitImage);
        // Buttons are a quarter of the dialog width wide and a sixth tall, so 972 gives 243 x 162.
        exitImage.getLayoutParams().width = dialogWidth / 4;
        exitImage.getLayoutParams().height = dialogWidth / 6;

        Button cancelImage = (Button) exitLayoutDialog.findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width = dialogWidth / 4;
        cancelImage.getLayoutParams().height = dialogWidth / 6;


        firstImage.startAnimation(pulseAnimation);
        secondImage.startAnimation(pulseAnimation);
        thirdImage.startAnimation(pulseAnimation);
        fourthImage.startAnimation(pulseAnimation);


        TextView firstText = (TextView) exitLayoutDialog.findViewById(R.id.firstText);
        TextView secondText = (TextView) exitLayoutDialog.findViewById(R.id.secondText);
        TextView thirdText = (TextView) exitLayoutDialog.findViewById(R.id.thirdText);
        TextView fourthText = (TextView) exitLayoutDialog.findViewById(R.id.fourthText);

        // With fewer than four apps, for example when the download failed or has not finished, the
        // texts keep their layout defaults.
        if (apps != null) {
            if (apps.size() >= 4) {
                firstText.setText(apps.get(0).getAppName());
                secondText.setText(apps.get(1).getAppName());
                thirdText.setText(apps.get(2).getAppName());
                fourthText.setText(apps.get(3).getAppName());

            }
        }

        if (apps != null) {
            if (apps.size() >= 4) {
                // image - load from link
                imageLoader.DisplayImage(apps.get(0).getImgUrl(), firstImage);
                imageLoader.DisplayImage(apps.get(1).getImgUrl(), secondImage);
                imageLoader.DisplayImage(apps.get(2).getImgUrl(), thirdImage);
                imageLoader.DisplayImage(apps.get(3).getImgUrl(), fourthImage);

                firstImage.startAnimation(pulseAnimation);
                secondImage.startAnimation(pulseAnimation);
                thirdImage.startAnimation(pulseAnimation);
                fourthImage.startAnimation(pulseAnimation);
            }
        }

        // Links are attached only when online at creation and at least four apps are loaded. Each
        // click checks the list size again before reading its entry.
        if (isOnline) {

            if (apps != null) {
                if (apps.size() >= 4) {

                    firstImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (apps != null) {
                                if (apps.size() >= 1) {
                                    // Hands the app's url to whatever activity handles ACTION_VIEW
                                    // for it.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(0).getAppUrl()));
                                    startActivity(browserIntent);

                                }

                            }
                        }
                    });

                    secondImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (apps != null) {
                                if (apps.size() >= 2) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(1).getAppUrl()));
                                    startActivity(browserIntent);

                                }

                            }
                        }
                    });

                    thirdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (apps != null) {
                                if (apps.size() >= 3) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(2).getAppUrl()));
                                    startActivity(browserIntent);

                                }

                            }
                        }
                    });

                    fourthImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (apps != null) {

                                if (apps.size() >= 4) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(3).getAppUrl()));
                                    startActivity(browserIntent);

                                }
                            }
                        }
                    });


                }
            }

        }
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayoutDialog.dismiss();

            }
        });

        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayoutDialog.dismiss();
                finish();

            }
        });

        // Non-cancelable, so only the cancel and exit buttons close it.
        exitLayoutDialog.setCancelable(false);
        exitLayoutDialog.show();


    }

    /**
     * Plain exit confirmation used when offline. It reuses the titleView, cancelButton and
     * exitButton fields, which also serve showNoInternetDialog, so they always refer to the most
     * recently built dialog.
     */
    public void exitDialog() {


        exitConfirmDialog = new Dialog(MainActivity.this);
        exitConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitConfirmDialog.setContentView(R.layout.dialog_title);
        // The window is sized after setContentView; for example, a 1080 px wide screen gives 900
        // px.
        exitConfirmDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        exitConfirmDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        exitConfirmDialog.setCancelable(false);
        exitConfirmDialog.show();

        titleView = (TextView) exitConfirmDialog.findViewById(R.id.txt_title);
        titleView.setText("Do you want to exit?");

        cancelButton = (Button) exitConfirmDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");

        exitButton = (Button) exitConfirmDialog.findViewById(R.id.btn_exit);
        exitButton.setText("Exit");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();    //exit
                exitConfirmDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmDialog.cancel();
            }
        });

    }

    /**
     * Targets a fixed file in the external storage root, so each capture overwrites the previous
     * one. AppUtils.cameraFile keeps the path for onActivityResult to read back.
     */
    public void launchCamera() {

        File file = new File(Environment.getExternalStorageDirectory() + File.separator);
        AppUtils.cameraFile = new File(file, "privider.jpg");

        photoUri = Uri.fromFile(AppUtils.cameraFile);
        Log.e("jbujb sjn", " Before flag" + photoUri);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before API 24 a file Uri is passed directly. From API 24 on, the file is wrapped in a
        // content Uri from FileProvider.
        if (Build.VERSION.SDK_INT < 24) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            File f = new File(photoUri.getPath());


            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app.
            Uri photoURI = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider",
                    f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        }
        Log.e("jbujb sjn", " Before flag");
        // Lets the camera app use the granted Uri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.e("jbujb sjn", " After flag");
        // If no activity can handle the capture intent, nothing starts and no result is delivered.
        if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivityForResult(cameraIntent, cameraRequestCode);
        }


    }

    /**
     * Same layout as exitDialog, but both buttons only close the dialog.
     */
    public void showNoInternetDialog() {

        noInternetDialog = new Dialog(MainActivity.this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_title);
        noInternetDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        noInternetDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        noInternetDialog.show();
        noInternetDialog.setCancelable(false);

        titleView = (TextView) noInternetDialog.findViewById(R.id.txt_title);
        titleView.setText("Sorry No Internet Connection, Please try again later");

        cancelButton = (Button) noInternetDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");

        exitButton = (Button) noInternetDialog.findViewById(R.id.btn_exit);
        exitButton.setText("Ok");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.cancel();
            }
        });

    }

    /*Internal Class */

    public static class AppListDownloader extends AsyncTask<String, Void, Void> {

        /**
         * Downloads and parses the XML at params[0] off the UI thread, keeping only the app
         * elements in the static appNodes.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Cleared first so that a failed fetch leaves null and onPostExecute does nothing.
                appNodes = null;
                URL urlLink = new URL(params[0]);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputStream in = urlLink.openStream();
                try {
                    Document doc = db.parse(new InputSource(in));
                    doc.getDocumentElement().normalize();
                    // Collects app elements at any depth, in document order.
                    appNodes = doc.getElementsByTagName("app");
                } finally {
                    // Closes the stream even when parsing throws.
                    in.close();
                }

            } catch (Exception e) {
                // On any failure appNodes stays null, so the download chain stops here and the
                // stage is not advanced.
                Log.e("Error", "AppListDownloader Error" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so it can safely fill the static lists that exit() reads.
            try {
                if (appNodes != null) {


                    for (int i = 0; i < appNodes.getLength(); i++) {
                        Node appNode = appNodes.item(i);
                        // Skips any node that is not an element.
                        if (appNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element appElement = (Element) appNode;
                            AppInfo app = new AppInfo();
                            app.setAppName(MainActivity.getXmlValue("name", appElement));
                            app.setAppUrl(MainActivity.getXmlValue("url", appElement));
                            app.setImgUrl(MainActivity.getXmlValue("image", appElement));

                            // Stage 0 fills apps and stage 1 fills latestApps. At stage 2 or
                            // higher, parsed entries are discarded.
                            if (UpdatedApps_Activity.downloadStage == 0)
                                apps.add(app);
                            else
                            if (UpdatedApps_Activity.downloadStage == 1) {
                                latestApps.add(app);

                            }
                        }
                    }
                    if (UpdatedApps_Activity.downloadStage == 1) {

                        // Adds the stage 1 apps whose packages are not installed; it appends, so
                        // repeated runs can add duplicates.
                        AppUtils.undownloadedApps.addAll(loadUndownloadedApps(latestApps));

                    }
                    // Trace: the first run moves the stage from 0 to 1 and starts the
                    // latestAppsUrl download; that run moves it from 1 to 2 and starts nothing
                    // more.
                    UpdatedApps_Activity.downloadStage++;
                    if (UpdatedApps_Activity.downloadStage <= 1) {

                        new AppListDownloader().execute(latestAppsUrl);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            try {
                Intent myIntent;
                if (requestCode == galleryRequestCode) {
                    AppUtils.fromCamera = false;
                    // The gallery result carries the chosen image's content Uri in its data.
                    SelectedImageHolder.imageUri = data.getData();

                    myIntent = new Intent(appContext, CutingActivity.class);
                    // CLEAR_TOP applies only to the gallery path.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (requestCode == cameraRequestCode) {
                    AppUtils.fromCamera = true;
                    // The camera wrote to cameraFile via EXTRA_OUTPUT, so the Uri is rebuilt from
                    // that file instead of read from data.
                    SelectedImageHolder.imageUri = Uri.fromFile(AppUtils.cameraFile);

                    Log.e("Info ", "" + SelectedImageHolder.imageUri);
                    myIntent = new Intent(MainActivity.this, CutingActivity.class);

                } else return;

                startActivity(myIntent);
            } catch (Exception e) {

                // A null data intent or a failed start is only logged, and the user stays on this
                // screen.
                Log.e("Error", " Error on Activity Result ==> " + e.getMessage());
            }

        }
    }

    /*Override methods*/

    @Override
    public void onBackPressed() {

        // Uses the connectivity state from onCreate: the promo dialog when online, the plain
        // confirmation when offline.
        if (isOnline)
            exit();
        else
            exitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        connectionChecker = new ConnectionDetector(getApplicationContext());
        isOnline = connectionChecker.isConnectingToInternet();
        // Scales from 100% to 90% about the view's center, 300 ms each way, repeating forever and
        // reversing on each repeat.
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(300); // animation duration
        pulseAnimation.setInterpolator(new LinearInterpolator());

        pulseAnimation.setRepeatCount(Animation.INFINITE); // animation repeat count
        pulseAnimation.setRepeatMode(Animation.REVERSE); // reverse direction on each repeat

        appContext = this;
        // Runtime permissions exist from API 23. The return value is ignored; a denial is handled
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {

            this.checkPermission();

        }

        // Must come before the downloader starts so that stage 1 can filter out installed
        // packages.
        AppUtils.installedPackages = getInstalledApps(appContext);


        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        cameraImage = (ImageView) findViewById(R.id.camImg);
        // Icon heights are a seventh of the screen width, for example 1080 / 7 = 154 px.
        cameraImage.getLayoutParams().height = screenWidth / 7;
        galleryImage = (ImageView) findViewById(R.id.galImg);
        galleryImage.getLayoutParams().height = screenWidth / 7;
        viewFilesImage = (ImageView) findViewById(R.id.imageview1);
        viewFilesImage.getLayoutParams().height = screenWidth / 7;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Drawable overflowIcon = toolbar.getOverflowIcon();
        // Tints the overflow icon white to match the title text.
        overflowIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        setClickListeners();


        if (isOnline) {


            // Starts download stage 0. The chain then continues to latestAppsUrl from
            // onPostExecute.
            new AppListDownloader().execute(appListUrl);

            loadBannerAd();
        }


        bottomLayout = (LinearLayout) findViewById(R.id.bottomLinear);
        // A seventh of the screen height, for example 1920 / 7 = 274 px.
        bottomLayout.getLayoutParams().height = screenHeight / 7;


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.more:
                // Opens a store search for the publisher's apps when online; otherwise shows the
                // no-internet dialog.
                if (isOnline) {
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                    moreAppsIntent.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
                    startActivity(moreAppsIntent);
                } else {
                    showNoInternetDialog();
                }
                return true;
            case R.id.like:
                // Opens this app's store page.
                if (isOnline) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } else {
                    showNoInternetDialog();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case storagePermissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showPermissionDialog();


                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the user was sent to settings. If the permission is still missing, the
        // dialog appears again.
        if (permissionSettingsOpened) {
            int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }

    }
}
