/*
 * Tests ShareDialog as built by ShareBuilder on a plain Activity. The share test registers a
 * WeChat package, taps the WeChat entry, runs WXChannelActivity from the started intent and
 * confirms its AlertDialog, whose message must hold the article URL. It then expects
 * ShareCallback's success toast. The report test opens the panel's reason view, taps a reason, and
 * polls ReportRoutes for a content_report item whose reason equals the tapped text.
 */
package com.beltemex.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.sharelib.channel.wx.WXChannelActivity;
import com.beltemex.widget.dialog.ShareDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.ApiServer;
import server.ReportRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel of an article shares its address to WeChat; the user confirms at WeChat and the
 * page's share callback tells them it worked.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void sharingAnArticleToWeChatReportsSuccess() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adds a package with this name to Robolectric's package manager, so the device appears to
        // have WeChat installed.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        NewsListDataModel article = new NewsListDataModel();
        article.newsId = "n1001";
        article.topic = "城市公园迎来赏花季";
        article.url = "https://news.example/detail/n1001.html";

        ShareDialog panel = new ShareBuilder().setActivity(page)
                .setTitle(article.topic)
                .setContent(article.topic)
                .setNewsItemModel(article)
                .setShareCallback(new ShareCallback())
                .createPanel();
        assertNotNull(panel);
        assertTrue(panel.isAvailable());
        panel.show();
        panel.findViewById(R.id.news2345_share_wx).performClick();
        // Tapping a channel closes the panel before the channel activity starts.
        assertFalse(panel.isShowing());

        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(WXChannelActivity.class.getName(), channel.getComponent().getClassName());
        Robolectric.buildActivity(WXChannelActivity.class, channel).setup();
        // The latest dialog is the one WXChannelActivity showed during setup.
        AlertDialog weChatScreen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(weChatScreen).getMessage().toString().contains(article.url));
        // The positive button stands for the user confirming the share at WeChat.
        weChatScreen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted callback work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.news2345_share_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The panel's report asks the reason, as the more window does; the chosen reason reaches the
     * report server as a content report.
     */
    @Test
    public void reportFromThePanelAsksTheReasonAndSendsIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NewsListDataModel article = new NewsListDataModel();
        article.newsId = "tuijian_26";
        article.topic = "城市公园迎来赏花季";
        ShareDialog panel = new ShareBuilder().setActivity(page).setTitle(article.topic)
                .setNewsItemModel(article).createPanel();
        panel.show();
        // Only batches after this index are scanned, so reports from earlier tests cannot match.
        int before = ReportRoutes.batches().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        panel.findViewById(R.id.news2345_share_report).performClick();
        // The report tap keeps the panel open and shows the reason view instead.
        assertTrue(panel.isShowing());
        TextView reason = panel.findViewById(R.id.news2345_report_illegal);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.news2345_report_content).getVisibility());
        reason.performClick();
        assertFalse(panel.isShowing());
        String sent = null;
        // Polls for up to five seconds of wall time. A later content_report item in the scanned
        // batches replaces an earlier one in sent.
        for (long end = System.currentTimeMillis() + 5000; sent == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            List<JsonObject> batches = ReportRoutes.batches();
            for (JsonObject batch : batches.subList(before, batches.size())) {
                for (JsonElement data : batch.getAsJsonArray("datas")) {
                    JsonObject item = data.getAsJsonObject();
                    if (item.has("action") && "content_report".equals(item.get("action").getAsString())) {
                        sent = item.get("reason").getAsString();
                    }
                }
            }
        }
        assertEquals(reason.getText().toString(), sent);
    }
}
