package com.beltemex.popup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.popup.dialog.BoxTaskRewardDialog;
import com.beltemex.popup.dialog.OperatorDialog;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The home popups take turns through the popup queue: the main screen comes up with its popups
 * (the opened box's reward, the novice guide once the popup config is in), one at a time; the
 * video tab's operator popup waits until they are closed, then shows, and not again that launch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The home popup on screen (the popup dialogs of this package). */
    private static Dialog showing() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getClass().getName().startsWith("com.beltemex.popup.")) {
                assertNull("one popup at a time", found);
                found = dialog;
            }
        }
        return found;
    }

    @Test
    public void thePopupsShowOneAfterAnotherAndTheOperatorPopupOnceALaunch() throws InterruptedException {
        TestUsers.signIn("10004", "token-10004");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> showing() != null && !PopNewsCacheUtil.getDefaultString("guide_window_data").isEmpty());
        View tabs = main.findViewById(R.id.ll_tab_group);
        tabs.findViewWithTag("video").performClick();

        // each popup shows when the one before is closed; the operator popup comes last
        List<Class<?>> shown = new ArrayList<>();
        Dialog current = showing();
        while (current != null && !(current instanceof OperatorDialog) && shown.size() < 5) {
            shown.add(current.getClass());
            current.dismiss();
            Dialog closed = current;
            waitFor(() -> showing() != null && showing() != closed);
            shadowOf(Looper.getMainLooper()).idle();
            current = showing();
        }
        assertTrue(String.valueOf(shown), shown.contains(BoxTaskRewardDialog.class));
        assertTrue(String.valueOf(shown), current instanceof OperatorDialog);

        // one operator popup a launch: back on the video tab after closing it, none comes
        current.dismiss();
        tabs.findViewWithTag("tou_tiao").performClick();
        tabs.findViewWithTag("video").performClick();
        waitFor(() -> false);
        assertNull(showing());
    }
}
