/*
 * Drives a WeChat web share from a bare activity through the WeChat channel screen and back to the
 * caller's listener. The test hands ShareManager a web-type ShareObject for platform 1 and takes
 * the intent the activity recorded. It builds WXChannelActivity from that intent, clicks the
 * positive button of the dialog it shows, and checks two things: the listener heard exactly one
 * success for platform 1, and the channel screen is finishing.
 */
package com.beltemex.sharelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.channel.wx.WXChannelActivity;
import com.beltemex.sharelib.constant.ShareConstants;
import com.beltemex.sharelib.listener.ShareListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in this class.
        ApiServer.start();
    }

    @Test
    public void shareToWeChatReportsSuccessWhenTheUserConfirms() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends its kind with the platform number, so the size check catches a
        // duplicate callback and the text check catches the wrong one.
        List<String> outcomes = new ArrayList<>();
        ShareObject object = new ShareObject();
        object.platform = 1;
        object.shareType = ShareConstants.ShareType.WEB_TYPE;
        object.title = "The river bridge opens today";
        object.url = "https://news.example/a/1.html";

        ShareManager.getInstance().share(page, object, new ShareListener() {
            @Override
            public void onSuccess(int platform) {
                outcomes.add("success " + platform);
            }

            @Override
            public void onCancel(int platform) {
                outcomes.add("cancel " + platform);
            }

            @Override
            public void onError(int platform, String message) {
                outcomes.add("error " + platform);
            }
        });

        // Robolectric only records the started intent and does not launch it, so the test takes
        // the intent here and builds the channel activity from it.
        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(WXChannelActivity.class.getName(), channel.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which must leave a dialog
        // showing for getLatestDialog to return it.
        ActivityController<WXChannelActivity> wx = Robolectric.buildActivity(WXChannelActivity.class, channel).setup();
        AlertDialog platformScreen = (AlertDialog) ShadowDialog.getLatestDialog();
        platformScreen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper, so a listener callback posted later
        // is counted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, outcomes.size());
        assertEquals("success 1", outcomes.get(0));
        // Confirms the channel screen called finish after reporting success.
        assertTrue(wx.get().isFinishing());
    }
}
