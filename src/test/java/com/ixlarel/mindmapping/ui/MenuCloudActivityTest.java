/*
 * Robolectric tests check the main screen's bottom navigation. After each tab selection exactly
 * one fragment in the support FragmentManager is visible, it has the expected class, and its view
 * is shown. A second test selects the list tab, recreates the activity, and checks that the
 * restored fragments do not show together and that the selected page survives.
 */
package com.ixlarel.mindmapping.ui;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.menufragment.CloudFragment;
import com.ixlarel.mindmapping.menufragment.FolderFragment;
import com.ixlarel.mindmapping.menufragment.GalleryFragment;
import com.ixlarel.mindmapping.menufragment.SettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each bottom tab of the main screen shows its page and hides the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCloudActivityTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    @Test
    public void eachTabShowsItsPage() {
        MenuCloudActivity activity = Robolectric.buildActivity(MenuCloudActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView navigation = activity.findViewById(R.id.bnv_menu_cloud_menu);
        // The grid tab's GalleryFragment is the starting page.
        assertShown(activity, GalleryFragment.class);

        // tabs and pages are parallel arrays. The loop ends back on the grid tab, which checks a
        // return to the page that was shown first.
        int[] tabs = {R.id.menu_navigation_list, R.id.menu_navigation_cloud, R.id.menu_navigation_set, R.id.menu_navigation_grid};
        Class<?>[] pages = {FolderFragment.class, CloudFragment.class, SettingFragment.class, GalleryFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(activity, pages[i]);
        }
    }

    @Test
    public void aRecreatedScreenShowsOnlyItsPage() {
        ActivityController<MenuCloudActivity> controller = Robolectric.buildActivity(MenuCloudActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bnv_menu_cloud_menu)).setSelectedItemId(R.id.menu_navigation_list);
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating destroys and rebuilds the activity, and its fragment manager restores the
        // fragments that were added before.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertShown(controller.get(), FolderFragment.class);
    }

    /**
     * The fragment's class and view are checked only for visible fragments, while the final count
     * makes zero or two visible pages fail too.
     */
    private static void assertShown(MenuCloudActivity activity, Class<?> page) {
        int visible = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible++;
                assertEquals(page, fragment.getClass());
                // isShown also needs every ancestor to be visible, so a page hidden by its
                // container fails here.
                assertTrue(fragment.getView().isShown());
            }
        }
        assertEquals(1, visible);
    }
}
