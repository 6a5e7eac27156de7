/*
 * Each test opens BrowserUrlEnterActivity from the intent BrowserLauncher.openSearchPage queues
 * and drives it through its views, then checks the started activity's intent and isFinishing.
 * typeAndGo sets the input text and clicks the go button, idling the main looper after each step
 * so posted work runs. waitFor bounds waits on server-backed state, such as the engine url or the
 * hot words, to roughly 10 s. The input history is read through InputHistoryManager, and its first
 * record is compared with what was just entered.
 */
package com.veltetor.slsearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.main.activity.MainActivity;
import com.veltetor.browser.R;
import com.veltetor.browser.webpage.BrowserWebActivity;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.HotWordsManager;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.veltetor.slsearch.helper.SearchConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * The url-entry page, opened the way the app's search bar opens it (BrowserLauncher.openSearchPage):
 * an address typed and confirmed opens the browser page on it, is kept in the input history, and
 * the entry page closes; words typed are searched with the engine the start-up config names (its
 * result page lists the news that hold them) and kept; a hot word opens its page; clearing the
 * history asks with a dialog whose buttons say what they do.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserUrlEnterTest {
    /**
     * Root of the local ApiServer; page and search paths are appended to it directly.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        baseUrl = ApiServer.start();
    }

    /**
     * The arguments false, null, null and 0L are passed as they are; the queued intent must name
     * BrowserUrlEnterActivity before it is built and set up.
     */
    private static BrowserUrlEnterActivity openEntryPage() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserLauncher.openSearchPage(app, false, null, null, 0L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUrlEnterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserUrlEnterActivity.class, intent).setup().get();
    }

    /**
     * The 300 ms idle after setText lets text-change handling on the main looper run before the
     * click, and the 500 ms idle after the click lets its posted work run.
     */
    private static void typeAndGo(BrowserUrlEnterActivity activity, String text) {
        EditText input = activity.findViewById(R.id.url);
        input.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.browser_go_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Tries up to 400 times, idling the looper and sleeping 25 ms each time, about 10 s of wall
     * time, then asserts, so a condition never met fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void typedAddressOpensThePage() {
        BrowserUrlEnterActivity activity = openEntryPage();
        assertEquals("搜索引擎", activity.findViewById(R.id.search_engine_icon).getContentDescription().toString());
        assertEquals("语音搜索", activity.findViewById(R.id.speech_search_icon).getContentDescription().toString());
        String pageUrl = baseUrl.replace("http://", "") + "browser/page/news";
        // the button now reads "enter" and goes to the page
        typeAndGo(activity, pageUrl);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://" + pageUrl, started.getStringExtra(BrowserWebActivity.EXTRA_URL));
        assertTrue(activity.isFinishing());

        List<UrlInput> history = InputHistoryManager.getInstance().getAll();
        assertEquals(pageUrl, history.get(0).url);
    }

    @Test
    public void typedWordsOpenTheEnginesResultsAndAreKept() throws Exception {
        // the main screen's start-up config names the search engine
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the config started by MainActivity to supply an engine url before the entry
        // page is opened.
        waitFor(() -> SearchConfig.getEngineUrl() != null);

        BrowserUrlEnterActivity activity = openEntryPage();
        typeAndGo(activity, "本地新闻第2条");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), started.getComponent().getClassName());
        String results = started.getStringExtra(BrowserWebActivity.EXTRA_URL);
        // The results url starts with the local server's search path and word parameter; the
        // assertion message shows the actual url if it does not.
        assertTrue(results, results.startsWith(baseUrl + "browser/search?word="));
        assertTrue(activity.isFinishing());
        // Fetches the results page straight from the local server to check that it links the
        // matching news item with the typed words as its text.
        try (InputStream in = new URL(results).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<a href=\"/browser/page/news?id=local_2\">本地新闻第2条</a>"));
        }
        // The history keeps the full results url, not the typed words.
        assertEquals(results, InputHistoryManager.getInstance().getAll().get(0).url);
    }

    @Test
    public void hotWordOpensItsPageAndClearAllAsksWithItsWords() throws Exception {
        BrowserLauncher.getSearchHotWords();
        // Waits until getHotWords(0, 8) returns any word, so the entry page's list has rows to
        // build.
        waitFor(() -> !HotWordsManager.getHotWords(0, 8).isEmpty());

        BrowserUrlEnterActivity activity = openEntryPage();
        RecyclerView words = activity.findViewById(R.id.rv_search_hot_word_list);
        // Clicks every shown row whose word text matches; the click opens that word's page.
        for (int i = 0; i < words.getChildCount(); i++) {
            TextView word = words.getChildAt(i).findViewById(R.id.tv_hot_word);
            if ("Local weather news".contentEquals(word.getText())) {
                words.getChildAt(i).performClick();
            }
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(baseUrl + "browser/page/news", started.getStringExtra(BrowserWebActivity.EXTRA_URL));
        assertTrue(activity.isFinishing());

        // the tapped word is in the history; clearing it asks first
        activity = openEntryPage();
        // The clean-history control opens a dialog, whose cancel and confirm labels are checked
        // before confirm empties the history.
        activity.findViewById(R.id.vg_clean_history).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) clear.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("确定", ((TextView) clear.findViewById(R.id.tv_confirm)).getText().toString());
        clear.findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, InputHistoryManager.getInstance().getRecordCount());
    }
}
