package com.veltetor.browser.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zensanor.commonlib.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

/**
 * A url the blacklist server lists is reported to the page's listener and kept, so a later check
 * of it (with or without its trailing '/') needs no request; a clean url is only reported back.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListHelperTest {

    @Before
    public void setUp() {
        CommonUtil.init(RuntimeEnvironment.getApplication());
        ApiServer.start();
        BlackListHelper.reset();
    }

    @Test
    public void serverCheckMarksListedUrlOnly() throws Exception {
        Listener listener = new Listener(2);
        BlackListHelper.getInstance().setOnResponseListener(listener);

        BlackListHelper.getInstance().checkBlackList2("http://phishing.example.com");
        assertTrue(listener.blacklisted.await(10, TimeUnit.SECONDS));
        BlackListHelper.getInstance().checkBlackList2("http://news.example.com/");
        assertTrue(listener.added.await(10, TimeUnit.SECONDS));

        assertTrue(BlackListHelper.isBlacklisted("http://phishing.example.com"));
        assertTrue(BlackListHelper.isBlacklisted("http://phishing.example.com/"));
        assertFalse(BlackListHelper.isBlacklisted("http://news.example.com/"));
        assertEquals(0, listener.removed);
    }

    private static class Listener implements BlackListHelper.OnResponseListener {
        final CountDownLatch blacklisted = new CountDownLatch(1);
        final CountDownLatch added;
        volatile int removed;

        Listener(int adds) {
            // each check reports the url before its request; the clean one once more after
            added = new CountDownLatch(adds + 1);
        }

        @Override
        public void onHandleBlacklist() {
            blacklisted.countDown();
        }

        @Override
        public void onHandleAddUrlToMap(String url) {
            added.countDown();
        }

        @Override
        public void onHandleRemoveUrlFromMap(String url) {
            removed++;
        }
    }
}
