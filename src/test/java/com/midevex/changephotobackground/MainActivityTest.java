/*
 * Robolectric tests of MainActivity's buttons, menu, storage prompt and exit dialogs, with the
 * app-list feeds fetched over HTTP from a local Python server. serveFeed runs once per class and
 * leaves the server up until the JVM exits. Before each test, resetFeed restores the feed
 * addresses and empties the static lists and download stage; these statics outlive each activity,
 * so one test's feed would otherwise leak into the next. Tests build the activity through start,
 * which sets connectivity and grants storage first, then read results from Robolectric's record of
 * started intents and shown dialogs.
 */
package com.midevex.changephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.changephotobackground.app.UpdatedApps_Activity;

import java.io.IOException;
import java.net.Socket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Serves stubs/feed (the publisher feed stand-in) on 127.0.0.1:8000 unless something already does. */
    @BeforeClass
    public static void serveFeed() throws Exception {
        // Skips starting a server when something already accepts connections on port 8000, for
        // example one left running by an earlier class in this JVM.
        if (answers()) return;
        // Output is discarded so the child never blocks on a full pipe. The directory is relative,
        // so the tests must run from the project root.
        final Process server = new ProcessBuilder("python3", "-m", "http.server", "8000", "--bind", "127.0.0.1",
                "--directory", "stubs/feed").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The hook stops the server when the JVM exits, not when this class ends, so later test
        // classes in the same JVM reuse it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 100 times at 100 ms, about ten seconds, for the port to open. If it never
        // opens, the method returns quietly and the feed tests fail later.
        for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
    }

    /**
     * Only checks whether a TCP connect succeeds. The socket is closed at once, and any
     * IOException, such as a refused connection, counts as no.
     */
    private static boolean answers() {
        try (Socket ignored = new Socket("127.0.0.1", 8000)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void resetFeed() {
        MainActivity.appListUrl = "http://127.0.0.1:8000/pf1.xml";
        MainActivity.latestAppsUrl = "http://127.0.0.1:8000/latestapps.xml";
        // These are static, so without clearing them the feed parsed in an earlier test would
        // already satisfy the counts and the wait loop in onlineTheFeedFills.
        MainActivity.apps.clear();
        MainActivity.latestApps.clear();
        AppUtils.undownloadedApps.clear();
        UpdatedApps_Activity.downloadStage = 0;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online keeps Robolectric's default connected network. Offline clears the active network,
        // so getActiveNetworkInfo returns null. Nothing restores it, because Robolectric gives
        // each test a fresh application.
        if (!online) shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static MainActivity start(boolean online) {
        setOnline(online);
        // The grant comes before setup. The permission test builds without it so that the request
        // is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next recorded started intent and compares its target class name. It throws
     * NullPointerException if nothing was started.
     */
    private static void assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storagePermissionIsAskedAndRefusalShowsTheDialogAgainOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Calls the callback directly with a denial, as the system would after the user refused.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // Pausing and resuming stands in for coming back from Settings. Because the permission is
        // still refused, a new dialog is shown, checked by identity against the first, and its
        // negative button finishes the activity.
        controller.pause().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void galleryPickOpensTheCropScreenWithThePicture() {
        MainActivity main = start(true);
        main.findViewById(R.id.galImg).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult matches the pending pick by its intent, so the test never needs the
        // request code.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertOpened(main, CutingActivity.class);
        assertEquals(picked, SelectedImageHolder.imageUri);
        assertFalse(AppUtils.fromCamera);
    }

    @Test
    public void cameraGetsAProviderUriAndItsResultOpensTheCropScreen() {
        MainActivity main = start(true);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the DEFAULT category, so a
        // lookup for the capture intent finds a handler.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capturing);

        main.findViewById(R.id.camImg).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + main.getPackageName() + ".provider/external_files/privider.jpg",
                output.toString());

        // The capture result carries no data Intent, so null is passed. The image URI then comes
        // from AppUtils.cameraFile, and fromCamera is set.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertOpened(main, CutingActivity.class);
        assertEquals(Uri.fromFile(AppUtils.cameraFile), SelectedImageHolder.imageUri);
        assertTrue(AppUtils.fromCamera);
    }

    @Test
    public void viewFilesOpensTheAlbum() {
        MainActivity main = start(true);
        main.findViewById(R.id.imageview1).performClick();
        assertOpened(main, ViewFiles.class);
    }

    @Test
    public void menuOpensTheStoreOnlineAndSaysNoInternetOffline() {
        MainActivity main = start(true);
        // clickMenuItem runs onOptionsItemSelected. Online, each item starts a market intent,
        // which is read back by its data string.
        shadowOf(main).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Sample+Publisher", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.like);
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        // A second activity, built with the network off, covers the offline branch within the same
        // test.
        MainActivity offline = start(false);
        shadowOf(offline).clickMenuItem(R.id.like);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sorry No Internet Connection, Please try again later",
                ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // Offline, the item only shows the dialog, so no intent is recorded.
        assertTrue(shadowOf(offline).getNextStartedActivity() == null);
    }

    @Test
    public void onlineTheFeedFillsTheExitDialogAndTheBanner() throws Exception {
        MainActivity main = start(true);
        // The feed arrives asynchronously. This waits up to 200 rounds of 50 ms, ten seconds in
        // all, for downloadStage to reach 2, and idles the main looper each round so posted
        // results are applied.
        for (int i = 0; i < 200 && UpdatedApps_Activity.downloadStage < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        // The feed yields four apps, but only three are undownloaded, and none of them ends with
        // this package's name, so the app's own entry is among those left out.
        assertEquals(4, MainActivity.apps.size());
        assertEquals(3, AppUtils.undownloadedApps.size());
        for (AppInfo app : AppUtils.undownloadedApps) assertFalse(app.getAppUrl().endsWith(main.getPackageName()));
        // Online, one view is added to the banner; the offline test expects none.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.banner)).getChildCount());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Photo Frames", ((TextView) exit.findViewById(R.id.firstText)).getText().toString());
        assertEquals("Text On Photo", ((TextView) exit.findViewById(R.id.fourthText)).getText().toString());
        // Idling lays the dialog out, so the heights and bounds checked below are real.
        idle();
        // Each name must have a height and sit wholly inside its parent row, so a long name is
        // neither clipped nor pushed out.
        for (int id : new int[] {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText}) {
            View name = exit.findViewById(id), row = (View) name.getParent();
            assertTrue(name.getHeight() > 0 && name.getTop() >= 0 && name.getBottom() <= row.getHeight()
                    && name.getLeft() >= 0 && name.getRight() <= row.getWidth());
        }
        assertEquals(1, ((TextView) exit.findViewById(R.id.cancelImage)).getLineCount());
        ImageView icon = exit.findViewById(R.id.firstImage);
        // Icons load asynchronously. This waits up to 100 rounds of 50 ms for the first icon's
        // drawable to reach a width of 40, then asserts it.
        for (int i = 0; i < 100 && icon.getDrawable().getIntrinsicWidth() != 40; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(40, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // The fourth slot holds the fourth name checked above; clicking it opens that app's store
        // page.
        exit.findViewById(R.id.fourthImage).performClick();
        assertEquals("market://details?id=com.sample.textonphoto", shadowOf(main).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        // After cancel, a second back press builds the dialog again, and its exit button finishes
        // the activity.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineBackShowsThePlainExitDialogAndNoBanner() {
        MainActivity main = start(false);
        // Offline, nothing is added to the banner, and back shows a plain confirm dialog instead
        // of the app list.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.banner)).getChildCount());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(R.id.txt_title)).getText().toString());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }
}
