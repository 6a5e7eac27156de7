package com.beltemex.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.User;
import com.beltemex.main.mvp.IMainView;
import com.beltemex.main.mvp.MainPresenter;
import com.beltemex.popup.dialog.BoxTaskRewardDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The home box task: the main page asks for the boxes opened so far; the server adds the first
 * box's coins once and tells when the next box opens, the page shows the box reward, and a second
 * ask before that time isn't sent.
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
        User user = new User();
        user.uid = "10003";
        user.passid = "10003";
        user.token = "token-10003";
        UserService.getInstance().setUser(user);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IMainView view = (IMainView) Proxy.newProxyInstance(IMainView.class.getClassLoader(),
                new Class<?>[]{IMainView.class}, (proxy, method, args) -> null);
        MainPresenter presenter = new MainPresenter(view, activity);
        int before = serverGold("10003");

        presenter.requestBoxRewardData();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BoxTaskRewardDialog);
        assertEquals(before + 20, serverGold("10003"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BoxTaskRewardDialog);
        assertTrue(dialog.isShowing());

        // the next box opens in ten minutes: asking again now sends nothing and earns nothing
        presenter.requestBoxRewardData();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before + 20, serverGold("10003"));
    }
}
