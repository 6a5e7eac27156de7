package com.beltemex.absservice.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.beltemex.launch.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchemeFilterActivityTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void schemeLinkOpensTheLaunchPageWithTheUri() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "news2345://popnews/webView/activity?webview_url=https%3A%2F%2Fexample.org%2F";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(SchemeFilterActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<SchemeFilterActivity> controller =
                Robolectric.buildActivity(SchemeFilterActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("uri"));
        assertTrue(SchemeFilterActivity.handled);
    }
}
