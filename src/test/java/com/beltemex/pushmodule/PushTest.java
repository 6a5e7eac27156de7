/*
 * Follows a JPush notification from start-up to the article under Robolectric. It first checks
 * that a non-empty registration id exists and is cached under the key RegistrationProvider gives.
 * tap posts a message through PushClientManager and fires the notification's content intent.
 * nextStarted and launchToMain from SchemeFilterActivityTest then wait for LaunchActivity's
 * intent, carry the scheme link through to the main screen, and catch the NewsDetailActivity
 * start, whose WebView must load the pushed URL. A second push with no url must start no activity.
 */
package com.beltemex.pushmodule;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.beltemex.launch.LaunchActivity;
import com.galdetix.pushlibrary.client.PushClientType;
import com.galdetix.pushlibrary.core.PushClientManager;
import com.galdetix.pushlibrary.entity.MNotificationMessage;
import com.seltarel.light2345.baseservice.service.RegistrationProvider;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.detailpage.NewsDetailActivityTest;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import server.ApiServer;

import static com.beltemex.absservice.arouter.SchemeFilterActivityTest.launchToMain;
import static com.beltemex.absservice.arouter.SchemeFilterActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void pushIsRegisteredAtStartAndItsTapOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs queued start-up work on the main looper so the registration id exists and has been
        // cached before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        // Equality shows the cached value matches what JPush reports, not just that some id was
        // cached.
        assertEquals(registrationId, PopNewsCacheUtil.getDefaultString(RegistrationProvider.getRegistrationIdKey()));

        tap(app, "{\"openType\":\"page\",\"url\":\"https://news.example/a/1.html\","
                + "\"title\":\"The river bridge opens today\",\"localMsgId\":\"m-1\"}");
        // the route's interceptors run on ARouter's own threads, then the start comes back to main
        Intent started = nextStarted(app, LaunchActivity.class);
        // LaunchActivity receives the scheme link as the string extra "uri"; openType from the
        // push extras is carried in its query.
        Uri uri = Uri.parse(started.getStringExtra("uri"));
        assertTrue(uri.toString().startsWith("news2345://popnews/starNews"));
        assertEquals("page", uri.getQueryParameter("openType"));

        // the launch page ends after its ad and hands the link to the main screen, which opens the article
        launchToMain(app, started);
        Intent article = nextStarted(app, NewsDetailActivity.class);
        // Advancing the looper clock one second lets delayed page loading run before the WebView's
        // last loaded URL is read.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://news.example/a/1.html",
                shadowOf(NewsDetailActivityTest.findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl());

        // a push with no url opens nothing
        tap(app, "{\"openType\":\"page\",\"title\":\"No link\",\"localMsgId\":\"m-2\"}");
        // The real sleep gives background routing threads time to queue a start if they were going
        // to. Without it, the null check could pass before any start arrived.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Posts a push with these extras and taps its notification. */
    private static void tap(Application app, String extras) throws Exception {
        // Title and content stay fixed; only the extras JSON (openType, url, title, localMsgId)
        // differs between pushes.
        MNotificationMessage message = new MNotificationMessage();
        message.notificationTitle = "Morning news";
        message.notificationContent = "The river bridge opens today";
        message.notificationExtras = extras;
        // The returned id is the notification id, used to fetch the posted notification from the
        // shadow NotificationManager.
        int id = PushClientManager.getInstance().notify(app, PushClientType.JPUSH, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        assertEquals("Morning news", shadowOf(notification).getContentTitle().toString());
        // Sending the content PendingIntent acts as the user tapping the notification.
        notification.contentIntent.send();
    }
}
