package com.teltetec.news.list.guideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The guide rules come from the server into the store on init and are used from the next init:
 * the detail page's download button shows with the rule's text, and the floating red package
 * hides for its hidden days once its close count is reached; at the next start the feed shows the
 * download dialog with the rule's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideRuleManagerTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void rulesFromServerDriveButtonAndRedPackage() throws Exception {
        GuideRuleManager manager = GuideRuleManager.getInstance();
        manager.init("news");
        assertFalse(manager.isDownloadButtonDisplayed());
        for (int i = 0; i < 100 && TextUtils.isEmpty(PopNewsCacheUtil.getString("guide_rule_data", "")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        manager.init("news");

        assertEquals("com.example.guided.app", manager.getGuidePackageName());
        assertTrue(manager.canShowDownloadButton());
        assertEquals("下载应用看全文", manager.getDownloadButtonText());

        // one close is the rule's limit: shown this time, then hidden for a day
        assertTrue(manager.canShowFloatingRedPackage());
        assertFalse(manager.canShowFloatingRedPackage());

        // at the next start the feed offers the guided app in the download dialog, with the rule's
        // picture
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog download = null;
        for (int i = 0; i < 100 && download == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.news2345_download_pic) != null) {
                    download = dialog;
                }
            }
        }
        assertNotNull(download);
        assertNotNull(((ImageView) download.findViewById(R.id.news2345_download_pic)).getDrawable());
    }
}
