/*
 * Drives the search-page launch from a bare FragmentActivity and checks the still copy's life.
 * openSearchPage must put a VirtualSearchBoxView directly into the launching window's decor view
 * and start BrowserUrlEnterActivity. Pausing that activity must take the view away again.
 */
package com.veltetor.slsearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.absservice.service.BrowserLauncher;
import com.veltetor.slsearch.ui.BrowserUrlEnterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * Opening the search page from a screen (as the home search bar does) lays a still copy of the
 * search page over that screen at once; the real page, once it pauses, takes the copy away.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualSearchBoxTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Scans only the direct children of the group, not deeper levels, and returns the first
     * VirtualSearchBoxView, or null when there is none.
     */
    private static VirtualSearchBoxView findBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof VirtualSearchBoxView) {
                return (VirtualSearchBoxView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void stillCopyUntilTheRealPageShows() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();

        BrowserLauncher.openSearchPage(home, false, "", "", -1L);
        // Runs what is queued on the main looper, so anything openSearchPage posted there has
        // happened before the decor view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        VirtualSearchBoxView box = findBox(decor);
        assertEquals(decor, box.getParent());

        // Robolectric records started activities instead of launching them, so the search page is
        // built here from the recorded intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserUrlEnterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BrowserUrlEnterActivity> search =
                Robolectric.buildActivity(BrowserUrlEnterActivity.class, intent).setup();
        search.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // The box is looked for only after the pause and a second looper run, so a removal posted
        // by the pause also counts.
        assertNull(findBox(decor));
    }
}
