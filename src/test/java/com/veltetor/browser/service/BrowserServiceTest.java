/*
 * Exercises BrowserLauncher's static entry points in one test. Hot words arrive as
 * SearchHotWordsEvent posts on the default EventBus and are collected by a registered listener;
 * the first fetch from the local ApiServer is awaited by idling the main looper and sleeping, for
 * up to 10 s. The listener is unregistered in finally, so it never stays on the shared bus if an
 * assertion fails. The showWeb and insertHistory checks then look only at the queued activity
 * intent and the returned value.
 */
package com.veltetor.browser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beltemex.absservice.service.BrowserLauncher;
import com.seltarel.light2345.baseservice.event.SearchHotWordsEvent;
import com.veltetor.browser.webpage.BrowserWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The browser service, reached through BrowserLauncher from the app's start: hot words fetched
 * from the server go to the home search bar one after another, a page opens on its url and an
 * input history record is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserServiceTest {

    @BeforeClass
    public static void startServer() {
        // Starts the local server once for the class; this test does not use the returned root.
        ApiServer.start();
    }

    @Test
    public void hotWordsRotateOnHomeBarAndPagesOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HotWordsListener listener = new HotWordsListener();
        EventBus.getDefault().register(listener);
        try {
            // The fetch is asynchronous, and the loop ends as soon as the first word has been
            // posted.
            BrowserLauncher.getSearchHotWords();
            long deadline = System.currentTimeMillis() + 10000;
            while (listener.titles.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The fetch posted the first title, and each of these two calls posts the next one,
            // making three. The third equals the first, so there are two home words and the
            // rotation wraps.
            BrowserLauncher.updateHomeHotWords();
            BrowserLauncher.updateHomeHotWords();
            // the home words (type 0) in turn, then again from the first once all were shown
            assertEquals(3, listener.titles.size());
            assertEquals("Rainfall records this week", listener.titles.get(0));
            assertEquals("Train timetable changes", listener.titles.get(1));
            assertEquals("Rainfall records this week", listener.titles.get(2));
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        BrowserLauncher.showWeb(app, "http://news.example.com/article/1.html");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://news.example.com/article/1.html", started.getStringExtra(BrowserWebActivity.EXTRA_URL));

        // A positive result means the record was stored; null and an empty string are passed for
        // the first and last arguments.
        assertTrue(BrowserLauncher.insertHistory(null, "weather", "") > 0);
    }

    /**
     * Subscriber that records each posted hot word's title in arrival order.
     */
    public static class HotWordsListener {
        final List<String> titles = new ArrayList<>();

        @Subscribe
        public void onEvent(SearchHotWordsEvent event) {
            titles.add(event.getTitle());
        }
    }
}
