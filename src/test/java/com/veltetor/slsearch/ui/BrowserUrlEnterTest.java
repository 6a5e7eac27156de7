package com.veltetor.slsearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltemex.absservice.service.BrowserLauncher;
import com.veltetor.browser.R;
import com.veltetor.browser.webpage.BrowserWebActivity;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.InputHistoryManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import server.ApiServer;

/**
 * The url-entry page, opened the way the app's search bar opens it (BrowserLauncher.openSearchPage):
 * an address typed and confirmed opens the browser page on it, is kept in the input history, and
 * the entry page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserUrlEnterTest {
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        baseUrl = ApiServer.start();
    }

    @Test
    public void typedAddressOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserLauncher.openSearchPage(app, false, null, null, 0L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUrlEnterActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<BrowserUrlEnterActivity> controller =
                Robolectric.buildActivity(BrowserUrlEnterActivity.class, intent).setup();
        BrowserUrlEnterActivity activity = controller.get();
        String pageUrl = baseUrl.replace("http://", "") + "browser/page/news";
        EditText input = activity.findViewById(R.id.url);
        input.setText(pageUrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the button now reads "enter" and goes to the page
        activity.findViewById(R.id.browser_go_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://" + pageUrl, started.getStringExtra(BrowserWebActivity.EXTRA_URL));
        assertTrue(activity.isFinishing());

        List<UrlInput> history = InputHistoryManager.getInstance().getAll();
        assertEquals(pageUrl, history.get(0).url);
    }
}
