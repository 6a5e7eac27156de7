package com.veltetor.browser.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beltemex.absservice.cache.NewsCacheConfig;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.veltetor.browser.adblock.AdBlockApi;
import com.veltetor.browser.rules.outjump.JumpAppUserRules;
import com.veltetor.browser.rules.visitwhitelist.VisitWhiteListProcessor;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.ApiServer;

/**
 * The rules start: asset rule files are copied to files/rules and parsed, the server's rule config
 * is fetched, and a rule file that changed there is downloaded, checked against its md5 and
 * parsed in place of the shipped one.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleConfigManagerTest {
    private static final String PAGE = "http://news.example.com/article/1.html";

    @Before
    public void setUp() {
        CommonUtil.init(RuntimeEnvironment.getApplication());
        PopNewsCacheUtil.init(new NewsCacheConfig(RuntimeEnvironment.getApplication()));
        ApiServer.start();
    }

    @Test
    public void assetRulesLoadAndChangedRuleFileUpdatesFromServer() throws Exception {
        RuleConfigManager.init();

        File abpRules = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rules/abp_rules");
        AdBlockApi api = AdBlockApi.getInstance();
        long deadline = System.currentTimeMillis() + 15000;
        while (PopNewsCacheUtil.getString("abp_rules_md5", "").isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        // the server's newer abp_rules replaced the shipped one, verified by its md5
        assertTrue(api.isUrlBlocked("http://popup-ads.example.cn/pop.js", PAGE));
        assertEquals(MD5.getMd5(abpRules), PopNewsCacheUtil.getString("abp_rules_md5", ""));
        // rules that came from the assets
        assertTrue(api.isUrlBlocked("https://ads.example.com/slot.js", PAGE));
        assertFalse(api.isUrlBlocked("https://ads.example.com/allowed/slot.js", PAGE));
        assertFalse(api.isUrlBlocked("http://tracker.example.net/t.js", "http://tracker.example.net/"));
        assertTrue(api.isUrlBlocked("http://tracker.example.net/t.js", PAGE));
        assertTrue(api.isWhitelisted("https://bank.example.com/login"));
        String script = api.getInjectScript(PAGE);
        assertNotNull(script);
        assertTrue(script.contains("getElementsByClassName(\"ad-banner\")"));
        // selector type 2: the parent of the element with the id goes
        assertTrue(script.contains("getElementById(\"ad-wrap\")"));
        assertTrue(VisitWhiteListProcessor.isWhiteListed("http://www.example.org/page"));
        assertEquals(2, JumpAppUserRules.resolveJumpAction("com.example.reader", "http://m.example.com/list"));
        assertEquals(1, JumpAppUserRules.resolveJumpAction("com.example.reader", "http://other.example.com/"));
        // a jump rule file without the "####" separator leaves app jumps enabled
        assertFalse(JumpAppUserRules.isAppJumpDisabled());
    }
}
