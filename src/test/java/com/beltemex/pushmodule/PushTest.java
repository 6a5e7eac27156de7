package com.beltemex.pushmodule;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.beltemex.launch.LaunchActivity;
import com.beltemex.main.activity.MainActivity;
import com.galdetix.pushlibrary.client.PushClientType;
import com.galdetix.pushlibrary.core.PushClientManager;
import com.galdetix.pushlibrary.entity.MNotificationMessage;
import com.seltarel.light2345.baseservice.service.RegistrationProvider;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        shadowOf(Looper.getMainLooper()).idle();
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, PopNewsCacheUtil.getDefaultString(RegistrationProvider.getRegistrationIdKey()));

        MNotificationMessage message = new MNotificationMessage();
        message.notificationTitle = "Morning news";
        message.notificationContent = "The river bridge opens today";
        message.notificationExtras = "{\"openType\":\"page\",\"url\":\"https://news.example/a/1.html\","
                + "\"title\":\"The river bridge opens today\",\"localMsgId\":\"m-1\"}";
        int id = PushClientManager.getInstance().notify(app, PushClientType.JPUSH, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        assertEquals("Morning news", shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        // the route's interceptors run on ARouter's own threads, then the start comes back to main
        Intent started = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(started);
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
        Uri uri = Uri.parse(started.getStringExtra("uri"));
        assertTrue(uri.toString().startsWith("news2345://popnews/starNews"));
        assertEquals("page", uri.getQueryParameter("openType"));
        assertTrue(uri.getQueryParameter("newsData").contains("https://news.example/a/1.html"));

        // the launch page ends after its ad and hands the link to the main screen, which opens the article
        Robolectric.buildActivity(LaunchActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent main = nextStarted(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent article = nextStarted(app, NewsDetailActivity.class);
        assertEquals("https://news.example/a/1.html", article.getStringExtra("url"));
    }

    private static Intent nextStarted(Application app, Class<?> type) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(20);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }
}
