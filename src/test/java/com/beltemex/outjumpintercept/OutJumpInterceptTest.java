/*
 * Routes out-jump links through ARouterNavigator from a bare FragmentActivity and checks what the
 * intercept layer lets through. Two target apps are registered with Robolectric's package manager
 * so each link resolves. The listed one gets an InterceptDialog and opens only when its confirm
 * button is clicked. The unlisted one starts nothing and raises no new dialog.
 */
package com.beltemex.outjumpintercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.R;
import com.beltemex.jumpintercept.dialog.InterceptDialog;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * A link that jumps to another app goes through the out-jump white lists (here the bundled
 * default_out_jump_intercept.json): a listed app is asked for and opens on confirm, an unlisted
 * one is blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class OutJumpInterceptTest {

    @BeforeClass
    public static void startServer() {
        // Only the server's start is needed; its returned root URL is not used here.
        ApiServer.start();
    }

    @Test
    public void listedAppOpensOnConfirmAndUnlistedAppIsBlocked() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        install(activity, "weixin://dl/business", "com.tencent.mm");
        install(activity, "otherapp://open", "com.example.other");

        jump(activity, "weixin://dl/business");
        // Nothing starts before the user answers the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InterceptDialog);
        // Confirming starts the intent, whose data must be the exact link that was routed.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("weixin://dl/business"), opened.getData());

        jump(activity, "otherapp://open");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The same latest dialog as before means the unlisted link raised no new one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Wraps the URI-encoded target as the jumpExtApp parameter of the jump route, then idles the
     * main looper so work the route posts runs before the caller asserts.
     */
    private static void jump(Activity activity, String target) {
        ARouterNavigator.getInstance().route(RouterRequest.builder().context(activity)
                .path("news2345://popnews/jump?jumpExtApp=" + Uri.encode(target)).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a ResolveInfo for a VIEW intent on the link, so the package manager resolves it to
     * an activity of the given package.
     */
    private static void install(Activity activity, String link, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }
}
