/*
 * Checks that starting MainActivity fills the "key_home_top_scroll" entry of PopNewsCacheUtil with
 * JSON that parses into HomeTopScrollBean. The entry is emptied first so the poll can tell the
 * fresh write from an old one. The parsed list must hold four entries; the third is the login-only
 * exchange item, whose link is built on ApiHost's host.
 */
package com.beltemex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.bean.HomeTopScrollBean;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTopScrollLoadTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    /** The main screen asks for the headline top strip and keeps it where the headline tab reads it. */
    @Test
    public void mainScreenLoadsTopStripIntoTheHeadlineCache() throws Exception {
        // An empty entry keeps TextUtils.isEmpty true until the main screen writes its result.
        PopNewsCacheUtil.putString("key_home_top_scroll", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Up to 200 passes of an idle plus a 25 ms sleep, roughly 5 s. No assert follows the loop,
        // so a timeout shows up in the parse or the checks below.
        for (int i = 0; i < 200 && TextUtils.isEmpty(PopNewsCacheUtil.getDefaultString("key_home_top_scroll")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        HomeTopScrollBean bean = JsonUtils.fromJson(PopNewsCacheUtil.getDefaultString("key_home_top_scroll"),
                HomeTopScrollBean.class);
        assertEquals(4, bean.list.size());
        HomeTopScrollBean.TopDetail exchange = bean.list.get(2);
        assertEquals("kk_exchange", exchange.sid);
        assertTrue(exchange.needLogin());
        assertFalse(bean.list.get(0).needLogin());
        // The link is compared against ApiHost's host, so the check holds whichever host the build
        // points at.
        assertEquals(ApiHost.Holder.getHost() + "/h5/exchange", exchange.linkUrl);
    }
}
