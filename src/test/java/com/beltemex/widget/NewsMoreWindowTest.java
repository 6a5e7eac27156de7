/*
 * Opens an article through DetailPageTestSupport and clicks the top bar's more button to open the
 * more window. A touch at the right end of the font-size bar must set font level 4 and text zoom
 * 120 on the article's WebView. Choosing the low report option must then close the window and,
 * possibly later, put a content_report entry into a batch that ReportRoutes records.
 */
package com.beltemex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.beltemex.R;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetec.news.detailpage.DetailPageTestSupport;
import com.teltetec.news.detailpage.widget.wordsizebar.RangeBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ApiServer;
import server.ReportRoutes;

/**
 * The more window of an article, opened by the top bar's more button: the font-size bar's last
 * step makes the page's text large (and is kept), and a report of the content reaches the report
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsMoreWindowTest {

    @BeforeClass
    public static void startServer() {
        // The server is only started here; its url is not needed, because reports are read back
        // through ReportRoutes.
        ApiServer.start();
    }

    @Test
    public void fontSizeAppliesToThePageAndAReportIsSent() throws Exception {
        Fragment page = DetailPageTestSupport.openArticle("n1001");
        // the top bar's more button opens the more window
        page.getParentFragment().getView().findViewById(R.id.news2345_nav_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsMoreWindow window = (NewsMoreWindow) ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());

        RangeBar bar = window.findViewById(R.id.news2345_news_word_size_bar);
        // Laying the bar out at 400x40 gives it a size without a real layout pass. The touch at x
        // 399, mid-height 20, is its last pixel and must select the last step.
        bar.layout(0, 0, 400, 40);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 399, 20, 0));
        WebView webView = com.teltetec.news.detailpage.NewsDetailActivityTest.findWebView(page.getView());
        assertEquals(4, FontSizeManager.getInstance().getFontLevel());
        assertEquals(120, webView.getSettings().getTextZoom());

        // Batches recorded before this point are skipped, so a report from an earlier test cannot
        // satisfy this one.
        int before = ReportRoutes.batches().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        window.findViewById(R.id.news2345_news_menu_report).performClick();
        window.findViewById(R.id.news2345_report_low).performClick();
        assertFalse(window.isShowing());
        // The report can reach the server after the click returns, with no further looper idling,
        // so the test polls for up to 5 s in 50 ms steps.
        long deadline = System.currentTimeMillis() + 5000;
        while (!reported(before) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(reported(before));
    }

    /**
     * Scans only the batches recorded from index before onward. The first item whose action is
     * content_report decides the result, which is true only if its reason is the expected text, so
     * later reports are never looked at.
     */
    private static boolean reported(int before) {
        java.util.List<JsonObject> batches = ReportRoutes.batches();
        for (int i = before; i < batches.size(); i++) {
            // Each batch must hold a datas array; for a batch without one, getAsJsonArray gives
            // null and this loop throws.
            for (JsonElement data : batches.get(i).getAsJsonArray("datas")) {
                JsonObject item = data.getAsJsonObject();
                if (item.has("action") && "content_report".equals(item.get("action").getAsString())) {
                    return "内容低俗".equals(item.get("reason").getAsString());
                }
            }
        }
        return false;
    }
}
