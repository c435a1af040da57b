/*
 * Tests of the activity shell, plus two static helpers the other test classes share. currentPage
 * idles the main looper, then looks up the pager's current page by fragment tag. settle steps a
 * view's animation frame by frame. The tests check the two tabs and their pages, and that back
 * closes an open drawer instead of leaving.
 */
package com.smart.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Fragment currentPage(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found by the tag "f" plus the current position, and is null if that page has
        // not been added.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem());
    }

    /** Robolectric draws no frames, so a view's slide or scroll is stepped here as drawing would. */
    static void settle(View view) {
        // Steps about one second of animation: 60 frames of 16 ms.
        for (int frame = 0; frame < 60; frame++) {
            // computeScroll moves the view's scroll one step, and the idle then runs what that
            // step posted.
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void startShowsTwoTabsOverThePager() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);

        assertEquals(2, tabs.getTabCount());
        assertEquals("BMI Calculator", tabs.getTabAt(0).getText().toString());
        assertEquals("Age Calculator", tabs.getTabAt(1).getText().toString());
        assertTrue(currentPage(activity) instanceof BmiFragment);

        tabs.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(currentPage(activity) instanceof AgeFragment);
    }

    @Test
    public void drawerButtonOpensTheDrawerAndBackClosesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        currentPage(activity);

        ArrayList<View> drawerButton = new ArrayList<>();
        // The drawer button is found by its content description, the drawer-open string given to
        // ActionBarDrawerToggle.
        toolbar.findViewsWithText(drawerButton, activity.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        drawerButton.get(0).performClick();
        settle(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.isDrawerOpen());

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(activity.findViewById(R.id.drawer_layout));
        assertFalse(activity.isDrawerOpen());
        // Back closed only the drawer: the app stays open on the BMI page.
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }
}
