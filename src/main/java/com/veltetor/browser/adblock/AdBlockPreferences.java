/*
 * Stores ad-block bookkeeping in PopNewsCacheUtil under plain keys: the last rule request time and
 * version, a rule text, on and off flags for blocking and notices, and running block counts. Every
 * method is static and reads or writes the store directly, so no instance is needed. The keys used
 * here, such as "state", "notice_state" and "count", differ from those in AdBlockSettings, so the
 * two classes keep separate flags and counts. getRules is the one read with layered fallback: an
 * in-memory string first, then the stored rule text, then a built-in rule list.
 */
package com.veltetor.browser.adblock;

import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

public class AdBlockPreferences {
    /**
     * Returned by getLastRequestVersion when no version was ever saved, so callers see "0" before
     * any request is recorded.
     */
    private static final String DEFAULT_VERSION = "0";
    /**
     * A timestamp of zero, earlier than any real request time, is returned when no request time
     * was saved.
     */
    private static final long DEFAULT_REQUEST_TIME = 0L;
    /**
     * State value 1 means blocking is on. getState also uses it as its default, so blocking reads
     * as enabled until disableState writes 0.
     */
    private static final int STATE_ENABLED = 1;
    /**
     * The notice flag follows the same convention: 1 is on and is the default in getNoticeState,
     * and 0 is off.
     */
    private static final int NOTICE_ENABLED = 1;

    /**
     * In-memory rule text checked first by getRules; while it is empty, the stored or built-in
     * rules are used instead.
     */
    static String cachedRules = "";

    public static void setLastRequestTime(long lastRequestTime) {
        PopNewsCacheUtil.putLong("last_request_time", lastRequestTime);
    }

    public static void setLastRequestVersion(String lastRequestVersion) {
        PopNewsCacheUtil.putString("last_request_version", lastRequestVersion);
    }

    public static long getLastRequestTime() {
        return PopNewsCacheUtil.getLong("last_request_time",
                DEFAULT_REQUEST_TIME);
    }

    public static String getLastRequestVersion() {
        return PopNewsCacheUtil.getString("last_request_version",
                DEFAULT_VERSION);
    }

    /**
     * Saves rule text under "rule", and getRules returns it on later calls unless cachedRules is
     * non-empty. Storing an empty string makes getRules fall back to the built-in list.
     */
    public static void setRules(String rules) {
        PopNewsCacheUtil.putString("rule", rules);
    }

    public static void enableState() {
        setState(STATE_ENABLED);
    }

    /**
     * Writes 0, after which getState returns 0 instead of its default 1.
     */
    public static void disableState() {
        setState(0);
    }

    public static void enableNotice() {
        setNoticeState(NOTICE_ENABLED);
    }

    public static void disableNotice() {
        setNoticeState(0);
    }

    /**
     * Shared writer for enableState and disableState, which pass 1 or 0.
     */
    private static void setState(int state) {
        PopNewsCacheUtil.putInt("state", state);
    }

    private static void setNoticeState(int state) {
        PopNewsCacheUtil.putInt("notice_state", state);
    }

    /**
     * Keeps two values: the amount from the latest call and a running total. Example: with a
     * stored total of 10, recordCount(3) leaves lastcount at 3 and count at 13.
     */
    public static void recordCount(int count) {
        // A missing total reads as 0, so after the first call the total equals that call's count.
        int current = PopNewsCacheUtil.getInt("count", 0);
        PopNewsCacheUtil.putInt("lastcount", count);
        PopNewsCacheUtil.putInt("count", current+count);
    }

    /**
     * Returns only the amount passed to the most recent recordCount, or 0 if it was never called.
     */
    public static int getLastCount() {
        return PopNewsCacheUtil.getInt("lastcount", 0);
    }

    public static int getCount() {
        return PopNewsCacheUtil.getInt("count", 0);
    }

    /**
     * Defaults to 1 (enabled) when nothing has been stored.
     */
    public static int getState() {
        return PopNewsCacheUtil.getInt("state", STATE_ENABLED);
    }

    public static int getNoticeState() {
        return PopNewsCacheUtil.getInt("notice_state" , NOTICE_ENABLED);
    }

    /**
     * Resolves the rule text in three steps and returns the first non-empty one: cachedRules, then
     * the stored "rule" value, then the built-in list below. No result is copied into cachedRules
     * here, so each call without a cached value reads the store again.
     */
    public static String getRules() {
        if (!TextUtils.isEmpty(cachedRules)) {
            return cachedRules;
        }
        String fromFile = PopNewsCacheUtil.getString("rule", "");
        // An empty or missing stored value selects the built-in rule list.
        if (TextUtils.isEmpty(fromFile)) {
            // local rules here
            String rules =
                    "#openAppBanner###div[id^='topFixedAd']####adRightSide###.fuceng_wrapper" +
                            "####client###.text-link###.advertise####ads#" +
                            "###ad###.ad###.ads###.guide-pop###.guide-shadow" +
                            "####banner_top###.t_ad_items###.replyBox-ad" +
                            "###.adList###.ad-pic###.ad-list###.ad_pic###.ad_list###.oneImg###.adv" +
                            "####manhuaAD" +
                            "####bdAd_buf" +
                            "####bdAd_siz" +
                            "####baiduad####bdAd###.banner_top####bannerImgList###.wrap-ad###.rel-ad###.bodyAd" +
                            "####action_20130313###.AD_ACT###._tgs####adText####adArea####app-info" +
                            "###._comment###.m-ad-line####index_down_div####tip_download###.qn_download" +
                            "###.android-smart-banner####header-adtip###a[style='display:block;background:rgb(250, 250, 250);']"
                            + "####mask" +
                            "###_tg2" +
                            "###div[class^='ad']" +
                            "###script[src$='ad/ad.min.js']" +
                            "####adswifollow" +
                            "###.follow_ad_top" +
                            "####adFlowSwitch" +
                            "###.ad-transition" +
                            "###.client-tips" +
                            "####head_banner_ad" +
                            "####addDskTip" +
                            "####soft###.downap###.topAd###.new-f-banner###.J_appdownad" +
                            "####dl_app###.jsmodule" +
                            "####adSlider" +
                            "####downclient" +
                            "####bigpic" +
                            "###.ch_cht_5" +
                            "###div[style='position: fixed; display: block; z-index: 2147483647; height: 250px; overflow: visible; right: 5px; top: auto; bottom: 0px;']" +
                            "###div[id^='cproIframe']" +
                            "####headBrandActivity" +
                            "###.baiduHotWords" +
                            "###.ivyBaidu" +
                            "###.top-ads" +
                            "###div[id^='smallFoloatFlash']" +
                            "###iframe[id^='tanxssp-outer-conmm_']" +
                            "###div[id^='ad_']" +
                            "###div[id^='LejuText']" +
                            "###ins[class='sinaads']" +
                            "###div[class='fengtoy']" +
                            "####smartAd" +
                            "###.downloadbar" +
                            "####j-banner" +
                            "###.adtxt" +
                            "####GAppRecom" +
                            "####banner" +
                            "####appDown" +
                            "####app-promo" +
                            "####JdownloadAppWrap" +
                            "###.fbi_top_body" +
                            "###.tc-dwld" +
                            "####sdbox###.downloadBox3" +
                            "####selector_pop-popup" +
                            "###div[id^='div-gpt-ad']###.ad-img###span[id^='soufundingtong']###div[id^='flashlayer9']" +
                            "###div[id^='duilian_']" +
                            "###.qd_sms_pop" +
                            "###div[class^='gg']" +
                            "####down_3g_20130621" +
                            "####sideadleft" +
                            "###div[id^='baidu_clb']" +
                            "####mFooterAd" +
                            "###sohuadcode" +
                            "###div[class^='ad']" +
                            "###div[id^='flash_outer_2_flash']" +
                            "###.head-ad" +
                            "###div[id^='tanxssp_con_mm_']" +
                            "####layout-ad-r3" +
                            "###div[style^='overflow:hidden;height:600px;width:100%;position:absolute;z-index:-1;']" +
                            "###script[src*='mediav.com']" +
                            "####focusAd###.floatad" +
                            "####topBanner###div[class^='top_']###div[id^='adv']" +
                            "###.con_ad###div[id^='bitAd']" +
                            "###.col-all" +
                            "####app_erweima###.top-poster###div[id^='adanjuke_home_zoneid']" +
                            "###.weifantang-wrap" +
                            "####SlipLay" +
                            "####flow-ad-5055" +
                            "###iframe[src='js/uma.html']" +
                            "###iframe[src*='eastmoney.com']" +
                            "###div[id^='_AdSame_']" +
                            "###.beauty_float" +
                            "####xcarpackage####smTagObj" +
                            "####side-btns-2wm" +
                            "###div[id^='st01_cont']" +
                            "###div[class^='ATopTxt']" +
                            "###div[id^='sinaadToolkitBox']" +
                            "####blk_xlzttltop_01####fullscreenad" +
                            "####rightframe####xcarpackage####s_banner2" +
                            "####floatad-winpop1####topCurtain####wowoFocus" +
                            "###div[class$='_ad']" +
                            "###.headlines_content" +
                            "####update####common-banner" +
                            "###div[style='position:relative;max-width: 640px;min-width: 320px; margin:auto;']" +
                            "####popo-app" +
                            "####client_adv_cover" +
                            "###.newsappDownload" +
                            "###.tnb###.lt_top" +
                            "####ltImgList" +
                            "####smartAd" +
                            "###div[class*='_131225W']" +
                            "####appRecom" +
                            "###.voice_pinner###.app_download_marathon###.app_download_2";
            // The built-in text is returned as is and is not saved, so a later non-empty setRules
            // takes priority over it.
            return rules;
        } else {
            // Stored text wins over the built-in list whenever it is non-empty.
            return fromFile;
        }
    }
}
