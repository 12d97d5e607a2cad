/*
 * Robolectric tests of what MenuCloudActivity does on its own at startup. Before each test, setUp
 * writes a 4096-byte file of zeros, starts CloudFixture's server offering edition "9.9.9" with
 * that file, and grants storage permissions. Each test starts the screen through start(), which
 * keeps every controller so that tearDown can destroy them all before stopping the server.
 * startedBy drains the queue of intents an activity started, which lets the tests look for the
 * update install, the template screen or neither.
 */
package com.ixlarel.mindmapping.manager;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.ui.MenuCloudActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the main screen starts on its own (update check, data upgrade, first-run
 * onboarding), with storage granted and the server stand-in offering a newer edition.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupManagersTest {

    /**
     * Rule from the project that the tests use around each run.
     */
    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * Holds the downloadable file and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final CloudFixture cloud = new CloudFixture();
    /**
     * Every activity started by start(), destroyed in order in tearDown.
     */
    private final List<ActivityController<MenuCloudActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File apk = folder.newFile("mindnet.apk");
        // The file is only zero bytes, not a signed package, which the first test relies on to see
        // the install refused.
        Files.write(apk.toPath(), new byte[4096]);
        // The first test expects "9.9.9" to appear in the update notice.
        cloud.start("9.9.9", apk, null);
        // Permissions are granted before any activity starts, so the startup work runs as with
        // storage already allowed.
        shadowOf(App.getSharedApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Pending work runs first so that nothing is still posted when the activities are
        // destroyed and the server stops.
        idle();
        for (ActivityController<MenuCloudActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
    }

    private MenuCloudActivity start() {
        // setup() drives the activity through create, start and resume, and idle() then lets the
        // startup work finish.
        ActivityController<MenuCloudActivity> controller = Robolectric.buildActivity(MenuCloudActivity.class).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Each getNextStartedActivity call removes one intent, so a second call on the same activity
     * returns only intents started since the first.
     */
    private static List<Intent> startedBy(MenuCloudActivity activity) {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
    }

    @Test
    public void aNewerEditionIsDownloadedButAnApkNotSignedLikeTheAppIsNotInstalled() {
        MenuCloudActivity activity = start();
        // The most recent dialog after startup is taken to be the update notice.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("9.9.9", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());

        // Accepting the notice starts the download, whose progress dialog becomes the latest
        // dialog.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog download = ShadowDialog.getLatestDialog();
        ProgressBar progress = download.findViewById(R.id.progress);

        // every byte arrived ...
        assertEquals(100, progress.getProgress());
        assertFalse(download.isShowing());
        // ... but the file is no package signed like this app: deleted, never installed
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mindnet_official.apk").exists());
        // The failed check is reported to the user through the download_error toast.
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        // Intents without an install action pass; the check fails if any started intent asks to
        // install a package.
        for (Intent intent : startedBy(activity)) {
            assertFalse(Intent.ACTION_INSTALL_PACKAGE.equals(intent.getAction()));
        }
    }

    @Test
    public void theNewFeaturesShowUntilTheyAreUnderstood() {
        MenuCloudActivity activity = start();
        // The popup is triggered by window focus, not by setup(), so it is called by hand.
        activity.onWindowFocusChanged(true);
        PopupWindow features = shadowOf(App.getSharedApplication()).getLatestPopupWindow();
        assertTrue(features.isShowing());

        // Tapping the understand button both hides the popup and stores isKnown under newUser.
        features.getContentView().findViewById(R.id.bt_understand).performClick();
        assertFalse(features.isShowing());
        assertTrue(App.getSharedApplication().getSharedPreferences("newUser", 0).getBoolean("isKnown", false));
        activity.onWindowFocusChanged(true);
        // The latest popup is still the same object, so the second focus change showed no new
        // popup.
        assertEquals(features, shadowOf(App.getSharedApplication()).getLatestPopupWindow());
    }

    @Test
    public void theFirstRunOpensTheTemplatesUntilAProjectIsMade() {
        // Keeps the last SkinActivity intent found; intents with no component, such as a
        // permission request, are skipped.
        Intent first = null;
        for (Intent intent : startedBy(start())) {
            if (SkinActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                first = intent;
            }
        }
        // The extra key and its value are both the literal "workspaceId".
        assertEquals("workspaceId", first.getStringExtra("workspaceId"));
        // the data upgrade ran once and recorded each step
        SharedPreferences update = App.getSharedApplication().getSharedPreferences("update1", 0);
        assertTrue(update.getBoolean("isupdata", false));
        assertTrue(update.getBoolean("isDBupdata", false));

        // SkinActivity records the first project (a new project from a template makes it)
        App.getSharedApplication().getSharedPreferences("newUser", 0).edit().putBoolean("newWork", true).commit();
        // A second activity is started, and only its own intents are checked; with newWork set,
        // none of them may open SkinActivity.
        for (Intent intent : startedBy(start())) {
            assertFalse(intent.toString(), SkinActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        }
    }
}
