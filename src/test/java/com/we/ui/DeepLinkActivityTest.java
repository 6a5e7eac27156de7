/*
 * Checks the ad deep-link entry point. A mobads VIEW intent aimed at this package resolves to
 * DeepLinkActivity, which always finishes at once. A plain ad link is forwarded unchanged to
 * CloudDeepLinkActivity, and a task-centre link is rewritten by CloudTaskDeepLinkConverter into a
 * mobtask link that opens CloudTaskActivity. An action it does not know just ends the activity.
 * Started activities are read back from Robolectric's record for the application.
 */
package com.we.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.businessadsdk.CloudTaskActivity;
import com.zalbevan.shell.activity.CloudDeepLinkActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void adDeepLinkOpensTheAdPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the link BusinessInterceptor opens for news2345://popnews/mobads/deeplinkRewardVideo
        Uri link = Uri.parse("mobads://com.beltemex:8888/deeplink?data=%7B%22action%22%3A%22reward_video%22%2C%22adid%22%3A%22101010%22%7D");
        // Limiting the intent to the app's own package makes the query below see only this app's
        // manifest filters.
        Intent view = new Intent(Intent.ACTION_VIEW, link).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        // get(0) throws when nothing matches, so this also fails if no filter accepts the mobads
        // link.
        assertEquals(DeepLinkActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CloudDeepLinkActivity.class.getName(), next.getComponent().getClassName());
        // An equal Uri means the link is passed on as received, not rebuilt.
        assertEquals(link, next.getData());
    }

    @Test
    public void unknownActionFinishes() {
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mobads://com.beltemex/deeplink?data=%7B%22action%22%3A%22nothing%22%7D"));
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, view).setup();
        // Only finishing is checked here; whether anything was started is not.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void taskDeepLinkIsRewrittenFromTheDecodedDataAndSentEncoded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("mobads://com.beltemex/deeplink?data="
                + Uri.encode("{\"action\":\"task_center\",\"title\":\"a&b\"}"));

        Uri task = CloudTaskDeepLinkConverter.convert(app, link);

        assertEquals("mobtask", task.getScheme());
        // getQueryParameter decodes the value, so the JSON only parses, and the title only comes
        // back as a&b, when the converter encoded the rewritten data.
        JSONObject data = new JSONObject(task.getQueryParameter("data"));
        assertEquals("web_task", data.getString("action"));
        assertEquals("task_center", data.getString("page"));
        assertEquals("a&b", data.getString("title"));
    }

    /** A task-centre link lands on the cloud task SDK's task screen, at the page it asks for. */
    @Test
    public void taskDeepLinkOpensTheTaskScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mobads://com.beltemex/deeplink?data="
                + Uri.encode("{\"action\":\"task_center\",\"title\":\"任务\"}")));
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, view).setup();
        assertTrue(controller.get().isFinishing());

        Intent task = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager accepts an implicit intent as well as one naming
        // CloudTaskActivity directly.
        assertEquals(CloudTaskActivity.class.getName(), app.getPackageManager().resolveActivity(task, 0).activityInfo.name);
        CloudTaskActivity screen = Robolectric.buildActivity(CloudTaskActivity.class, task).setup().get();
        // The task screen must show the requested page as the text of the first child of its
        // content view.
        TextView page = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("task_center", page.getText().toString());
    }
}
