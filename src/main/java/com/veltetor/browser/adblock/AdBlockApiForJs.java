/*
 * Methods exposed to page JavaScript through @JavascriptInterface, so calls arrive from the
 * WebView's script side rather than from app code. Scripts use it to save user-chosen ad rules
 * through AdBlockDataManager and to log messages. They also push a block count into
 * AdBlockSettings and report blocked or touched ads to StatisticsReporter.
 */
package com.veltetor.browser.adblock;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.veltetor.utils.UrlUtils;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.annotation.NotProguard;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;

@NotProguard
public class AdBlockApiForJs {
    public final static String ADBLOCK_NAME_INTERFACE = "browser2345adb";
    private final static String JS_INTERFACE_NAME = "AdBlockApiForJs";
    private final static String TAG = "AdBlockApiForJs";
    /**
     * Ad tag value that marks test calls; onAdTouched only logs those and sends no statistics.
     */
    public static long TEST_TAG = -10000;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The rule is stored only when save is true and no row with the same host, src and tag exists.
     * The cache refresh afterwards lets buildRuleMap include the new rule at once.
     */
    @JavascriptInterface
    public void record(String adTag, String host, String src, String tag, boolean save) {
        ManualAdBlockRule rule = new ManualAdBlockRule();
        rule.host = host;
        rule.src = src;
        rule.tag = tag;
        if (save) {
            if (!AdBlockDataManager.getInstance().hasManualRule(rule)) {
                AdBlockDataManager.getInstance().insertManualRule(rule);
                AdBlockDataManager.getInstance().refreshManualRules();
            }
        }
    }

    @JavascriptInterface
    public void log(String text) {
        CommonLogger.logDebugWithTag(TAG, "Adblock JS log:" + text);
    }

    @JavascriptInterface
    public void showAdbNumber(String number) {
        // Stays 0 when the text is not a number, which skips the count update below.
        int p = 0;
        try {
            p = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        CommonLogger.logDebugWithTag(TAG,"block js number:" + p);
        // Applies only while the per-page count is still 0, so the script's number does not stack
        // on counts already made. Example: single 0, all 40 and number "5" give single 5 and all
        // 45, while a single count of 3 leaves both unchanged. The string keys hold the same
        // values as KEY_SINGLE_CALCULATE and KEY_ALL_CALCULATE.
        if (p > 0 && com.veltetor.browser.adblock.AdBlockSettings.getCalculateCount("adblock_single_calculate") == 0) {
            com.veltetor.browser.adblock.AdBlockSettings.setCalculateCount(p, "adblock_single_calculate");
            com.veltetor.browser.adblock.AdBlockSettings.setCalculateCount(p + com.veltetor.browser.adblock.AdBlockSettings.getCalculateCount("adblock_all_calculate"), "adblock_all_calculate");
        }
    }

    @JavascriptInterface
    public void onAdTouched(long adtag, int touchCount, String pageUrl, String referer) {
        if (TEST_TAG == adtag) {
            CommonLogger.logInfoWithTag(TAG, String.format("onAdTouched : for test adTag:%d   adCount:%d  url:%s  refer:%s", adtag, touchCount, pageUrl, referer));
            return;
        } else if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        CommonLogger.logInfoWithTag(TAG, String.format("onAdTouched : adTag:%d   adCount:%d  url:%s  refer:%s", adtag, touchCount, pageUrl, referer));

        // The report position is the formatted page URL, and picId carries the ad tag as text.
        StatisticsReporter.report(PropEvent.ofEventId("success")
                .type("adblock")
                .pageName("webpage")
                .position(UrlUtils.formatUrl(pageUrl))
                .picId(String.valueOf(adtag)));
    }

    @JavascriptInterface
    public void reportAdBlocked(String pageUrl, String host, String path, String src) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // Position joins the four values with commas; a null part appears as the text null.
        StatisticsReporter.report(PropEvent.ofEventId("success")
                .type("adblock")
                .pageName("webpage")
                .position(pageUrl + "," + host + "," + path + "," + src));
    }
}
