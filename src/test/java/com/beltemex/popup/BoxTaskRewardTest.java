package com.beltemex.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.beltemex.absservice.service.TestUsers;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.popup.dialog.BoxTaskRewardDialog;
import com.google.gson.JsonElement;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The home box task: the main screen, on coming up, asks for the boxes opened so far; the server
 * adds the first box's coins once and tells when the next box opens, the screen shows the box
 * reward in the popup queue, and coming back to it before that time sends no second ask.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxTaskRewardTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static int serverGold(String passId) {
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (passId.equals(user.get("passid").getAsString())) {
                return user.getAsJsonObject("taskInfo").get("gold").getAsInt();
            }
        }
        throw new AssertionError("no user " + passId);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theOpenedBoxIsRewardedOnceAndTheNextWaitsItsTime() throws InterruptedException {
        TestUsers.signIn("10003", "token-10003");
        // the novice guide was seen at an earlier launch: the box reward is the popup of this one
        PopNewsCacheUtil.putBoolean("novice_guide_show", true);
        int before = serverGold("10003");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BoxTaskRewardDialog);
        assertEquals(before + 20, serverGold("10003"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BoxTaskRewardDialog);
        assertTrue(dialog.isShowing());

        // the next box opens in ten minutes: back on the main screen now, nothing is asked or earned
        dialog.dismiss();
        main.pause().resume();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before + 20, serverGold("10003"));
    }
}
