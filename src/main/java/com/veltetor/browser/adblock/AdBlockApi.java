/*
 * Single shared entry point for ad blocking that holds three rule sets and forwards each query to
 * one of them: URL matching, cosmetic page scripts and a whitelist. It also remembers which page
 * URLs have already had a blocked request. This makes the block counters in AdBlockSettings rise
 * only once per page, and clearBlockedUrls starts that tracking over.
 */
package com.veltetor.browser.adblock;

import com.veltetor.browser.rules.extrarules.ExRuleProcessor;
import com.veltetor.browser.rules.extrarules.UrlRuleMatcher;
import com.veltetor.browser.rules.extrarules.WhitelistRules;

import java.util.ArrayList;

public class AdBlockApi {


    /**
     * Page URLs already counted since the last clear; it is checked before each counter update, so
     * one page adds at most one.
     */
    private ArrayList<String> blockedUrls = new ArrayList<>();
    private static volatile AdBlockApi instance;
    private UrlRuleMatcher urlRules;
    private ExRuleProcessor cosmeticRules;
    private WhitelistRules whitelistRules;
    private static final String TAG = "AdBlockApi";


    private AdBlockApi() {
        urlRules = new UrlRuleMatcher();
        cosmeticRules = new ExRuleProcessor();
        whitelistRules = new WhitelistRules();
    }

    public ExRuleProcessor getCosmeticRules() {
        return cosmeticRules;
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * that concurrent first callers build only one instance.
     */
    public static AdBlockApi getInstance() {
        if (instance == null) {
            synchronized (AdBlockApi.class) {
                if (instance == null) {
                    instance = new AdBlockApi();
                }
            }
        }
        return instance;
    }

    /**
     * Example: two blocked requests on the same page add 1 to each counter, not 2, and counting
     * for that page starts again after clearBlockedUrls.
     */
    public synchronized void recordBlockedUrl(String pageUrl) {
        if (!blockedUrls.contains(pageUrl)) {
            updateCalculateCounts();
            blockedUrls.add(pageUrl);
        }
    }

    public synchronized void clearBlockedUrls() {
        blockedUrls.clear();
    }

    /**
     * 统计拦截数量
     */
    private void updateCalculateCounts() {
        AdBlockSettings.setCalculateCount(AdBlockSettings.getCalculateCount(AdBlockSettings.KEY_SINGLE_CALCULATE) + 1,
                AdBlockSettings.KEY_SINGLE_CALCULATE);
        AdBlockSettings.setCalculateCount(AdBlockSettings.getCalculateCount(AdBlockSettings.KEY_ALL_CALCULATE) + 1,
                AdBlockSettings.KEY_ALL_CALCULATE);
    }

    /**
     * Drops the shared instance, so the next getInstance builds new rule objects instead of
     * reusing the old ones.
     */
    public static void resetInstance() {
        instance = null;
    }

    public boolean isWhitelisted(String url) {
        return whitelistRules.isMatch(url);
    }

    public boolean isUrlBlocked(String url, String domain) {
        return urlRules.shouldBlock(url, domain);
    }

    /**
     * js，监听webView的onPageStarted方法调用
     */
    public String getPageScript(String url) {
        return cosmeticRules.getLocalAdScript(url);
    }

    public UrlRuleMatcher getUrlRules() {
        return urlRules;
    }

    public WhitelistRules getWhitelistRules() {
        return whitelistRules;
    }

    /**
     * 获取匹配当前url的广告屏蔽js代码字符串,注入js脚本
     */
    public synchronized String getInjectScript(String baseUrl) {
        return cosmeticRules.getAdBlockScript(baseUrl);
    }
}
