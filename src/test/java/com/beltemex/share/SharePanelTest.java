package com.beltemex.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beltemex.R;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.sharelib.channel.wx.WXChannelActivity;
import com.beltemex.widget.dialog.ShareDialog;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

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
        assertFalse(panel.isShowing());

        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(WXChannelActivity.class.getName(), channel.getComponent().getClassName());
        Robolectric.buildActivity(WXChannelActivity.class, channel).setup();
        AlertDialog weChatScreen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(weChatScreen).getMessage().toString().contains(article.url));
        weChatScreen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.news2345_share_success), ShadowToast.getTextOfLatestToast());
    }
}
