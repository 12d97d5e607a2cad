/*
 * Robolectric tests check the privacy dialog on the entry screen. Agreeing closes it, starts the
 * main screen and finishes the splash. A second start in the same test skips the dialog because
 * the agreement was stored. The first disagreement only keeps the dialog open, and the second one
 * closes it and finishes the screen without starting anything.
 */
package com.ixlarel.mindmapping.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.permission.dialog.PrivacyPolicyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The entry screen's privacy dialog, agreeing (remembered at the next start) and disagreeing.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage permission is granted before any start, so the activity sees it as already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the work the splash posts, including showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void agreeingOpensTheMainScreenAndIsRemembered() {
        SplashActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuCloudActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Clears the record of shown dialogs, so the null check below proves that the second start
        // showed none.
        ShadowDialog.reset();
        SplashActivity again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MenuCloudActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingTwiceClosesTheApp() {
        SplashActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.disagree).performClick();
        // A single disagreement neither closes the dialog nor ends the activity.
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Closing after two refusals starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
