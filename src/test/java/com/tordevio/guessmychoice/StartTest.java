/*
 * Checks what MainActivity shows on launch, depending on whether a user is already saved.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.quiz.GetIdFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchWithoutUserShowsGetIdFragmentAlone() {
        MainActivity activity = launch();

        // With no saved user only GetIdFragment is shown, the tabs are hidden, and the launch is
        // recorded in PREF_OPENED.
        assertTrue(shown(activity, R.id.fragmentContiner) instanceof GetIdFragment);
        assertEquals(View.GONE, activity.mainViewPager.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCreateId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnFrndMode).getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(prefs().getBoolean(MainActivity.PREF_OPENED, false));
    }

    @Test
    public void savedUserGetsTheTwoTabs() {
        saveUser("ann", "Ann");
        MainActivity activity = launch();

        // A saved user gets both tabs in this order, and mUser carries the saved id.
        assertEquals(View.VISIBLE, activity.mainViewPager.getVisibility());
        assertEquals(2, activity.mainTabLayout.getTabCount());
        assertEquals("Answer Questions", activity.mainTabLayout.getTabAt(0).getText().toString());
        assertEquals("Results Dashboard", activity.mainTabLayout.getTabAt(1).getText().toString());
        assertEquals("ann", activity.mUser.getId());
    }
}
