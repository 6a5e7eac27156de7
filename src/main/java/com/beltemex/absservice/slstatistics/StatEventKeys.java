/*
 * Holds the string keys that name statistic events, gathered as public static final fields so
 * callers share one value instead of retyping a literal. Nothing here records or sends anything;
 * the class only supplies names. Most fields are complete keys, fields ending in PREFIX or SUFFIX
 * are fragments meant to be joined to another piece, and fields ending in FORMAT are String.format
 * patterns filled in by the caller. Many keys form families of one stem followed by
 * underscore-separated tokens, so related names share a common start. The map field at the end
 * starts empty and is the only member whose contents can change.
 */
package com.beltemex.absservice.slstatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and no constructor is declared, so the implicit public constructor exists
 * but an instance holds no state of its own. Each String field set from a literal is a
 * compile-time constant: classes that read it hold the value itself, so a changed value reaches
 * them only once they are rebuilt. Such constants may also serve as case labels in a switch on a
 * String.
 */
public class StatEventKeys {
    /**
     * Values are compared as exact, case-sensitive text. This plain stem is also the start of the
     * business and yunying exposure keys below, so a startsWith check on "chaping_exposure"
     * matches three keys, not one; compare with equals when a single event is meant.
     */
    public static final String CHAPING_EXPOSURE = "chaping_exposure"; // 插屏广告
    public static final String CHAPING_CLICK = "chaping_click";
    public static final String CHAPING_CLOSE = "chaping_close";
    /**
     * The business-tagged group covers request, request failure, exposure, click and close, while
     * the yunying group has only exposure, click and close, so no request key exists for that
     * group and none should be built by concatenation.
     */
    public static final String CHAPING_REQUEST_BUSINESS = "chaping_request_business";
    public static final String CHAPING_REQUEST_FAIL_BUSINESS = "chaping_request_fail_business";
    public static final String CHAPING_EXPOSURE_BUSINESS = "chaping_exposure_business";
    public static final String CHAPING_CLICK_BUSINESS = "chaping_click_business";
    public static final String CHAPING_CLOSE_BUSINESS = "chaping_close_business";
    public static final String CHAPING_EXPOSURE_YUNYING = "chaping_exposure_yunying";
    public static final String CHAPING_CLICK_YUNYING = "chaping_click_yunying";
    public static final String CHAPING_CLOSE_YUNYING = "chaping_close_yunying";
    /**
     * Splash keys from here on come in families: an action stem such as kaiping_click followed by
     * an underscore and a source token. Joining a stem with a token reproduces the field, for
     * example "kaiping_click" + "_business" equals KAIPING_CLICK_BUSINESS, but not every stem has
     * every token, so check that a constant exists before building a name this way.
     */
    public static final String KAIPING_PRESENT_GDT = "kaiping_present_gdt"; //开屏广告
    public static final String KAIPING_TRUEPRESENT_GDT = "kaiping_truepresent_gdt";
    public static final String KAIPING_REQUEST_GDT = "kaiping_request_gdt";
    public static final String KAIPING_FAILURE_GDT = "kaiping_failure_gdt";
    public static final String KAIPING_ADSHOW_TRUE_GDT = "kaiping_adshow_true_gdt";
    public static final String KAIPING_CLICK_GDT = "kaiping_click_gdt";
    public static final String KAIPING_SKIP_GDT = "kaiping_skip_gdt";

    /**
     * Fields named OWN store a digit token in their values rather than the word own, so searching
     * the stored values for that word finds none of them; match logged text against the literals,
     * not against the field names.
     */
    public static final String KAIPING_ADSHOW_TRUE_OWN = "kaiping_adshow_true_2345";
    public static final String KAIPING_CLICK_OWN = "kaiping_click_2345";
    /**
     * The _url key appends one more token after the source token, so KAIPING_CLICK_OWN's value is
     * a prefix of KAIPING_CLICK_OWN_URL's and a prefix test on the shorter key also accepts the
     * longer one.
     */
    public static final String KAIPING_CLICK_OWN_URL = "kaiping_click_2345_url";
    public static final String KAIPING_SKIP_OWN = "kaiping_skip_2345";
    public static final String KAIPING_FAILURE_OWN = "kaiping_failure_2345";

    public static final String KAIPING_ADSHOW_TRUE_BAIDU = "kaiping_adshow_true_baidu";
    public static final String KAIPING_REQUEST_BAIDU = "kaiping_request_baidu";
    public static final String KAIPING_FAILURE_BAIDU = "kaiping_failure_baidu";
    public static final String KAIPING_CLICK_BAIDU = "kaiping_click_baidu";
    public static final String KAIPING_SKIP_BAIDU = "kaiping_skip_baidu";
    /**
     * This family keeps both an adshow_true key and a baoguang key for the same source; they are
     * different strings, so code that reports one does not count toward the other.
     */
    public static final String KAIPING_BAOGUANG_BAIDU = "kaiping_baoguang_baidu";

    /**
     * Unlike its neighbours this key carries no source token and no business suffix, so it cannot
     * be produced by joining a stem and a source.
     */
    public static final String KAIPING_COMPLETED = "kaiping_completed";
    public static final String KAIPING_FAILURE_BUSINESS = "kaiping_failure_business";
    public static final String KAIPING_CLICK_BUSINESS = "kaiping_click_business";
    public static final String KAIPING_SKIP_BUSINESS = "kaiping_skip_business";
    public static final String KAIPING_REQUEST_BUSINESS = "kaiping_request_business";
    public static final String KAIPING_TIMEOUT_BUSINESS = "kaiping_timeout_business";
    public static final String KAIPING_BAOGUANG_BUSINESS = "kaiping_baoguang_business";
    /**
     * The baoguang keys for the remaining sources sit here, apart from the business one above;
     * together with KAIPING_BAOGUANG further down they all start with "kaiping_baoguang", so a
     * prefix check on that plain key picks up every source and the _url variant.
     */
    public static final String KAIPING_BAOGUANG_GDT = "kaiping_baoguang_gdt";
    public static final String KAIPING_BAOGUANG_OWN = "kaiping_baoguang_2345";
    public static final String KAIPING_BAOGUANG_OWN_URL = "kaiping_baoguang_2345_url";

    public static final String KAIPING_TIMEOUT_GDT = "kaiping_timeout_gdt";
    public static final String KAIPING_TIMEOUT_BAIDU = "kaiping_timeout_baidu";
    /**
     * Every started-by key in this block begins with this prefix, so EVENT_STARTED_BY_PREFIX +
     * "system" equals EVENT_STARTED_BY_SYSTEM. EVENT_STARTED_BY_HOUTAI, declared further down away
     * from this block, shares the prefix too, so a startsWith filter on it covers that key as
     * well.
     */
    public static final String EVENT_STARTED_BY_PREFIX = "event_started_by_";
    public static final String EVENT_STARTED_BY_XINGQIU = "event_started_by_xingqiu";
    public static final String EVENT_STARTED_BY_SYSTEM = "event_started_by_system";
    public static final String EVENT_STARTED_BY_LAUNCHER = "event_started_by_launcher";
    public static final String EVENT_STARTED_BY_OTHER_APP = "event_started_by_other_app";
    public static final String EVENT_STARTED_BY_OTHER_SHORTCUT = "event_started_by_other_shortcut";
    public static final String EVENT_STARTED_BY_NEWSLIST_XINGQIU = "event_started_by_newslist_xingqiu";
    public static final String EVENT_STARTED_BY_BAIDU_SHORTCUT = "event_started_by_baidu_shortcut";
    public static final String EVENT_STARTED_BY_TONGZHILAN = "event_started_by_tongzhilan";
    public static final String EVENT_STARTED_BY_TONGZHILANPUSH = "event_started_by_tongzhilanpush";
    public static final String EVENT_STARTED_BY_TANCHUANGPUSH = "event_started_by_tanchuangpush";
    public static final String EVENT_STARTED_BY_TOUCHUANPUSH = "event_started_by_touchuanpush";
    public static final String EVENT_STARTED_BY_URLPASTE = "event_started_by_urlpaste";
    public static final String EVENT_STARTED_BY_MIPUSH = "event_started_by_mipush";
    /**
     * This value is camelCase with no underscores while most others are lower snake case, so a
     * value can never be derived from its field name by lowercasing it; copy the literal exactly.
     */
    public static final String URLBAR_EVENT_PASTE = "urlbarEventPaste";
    public static final String INSTALLED_XINGQIU = "installed_xingqiu";
    /**
     * This bare word appears inside INSTALLED_XINGQIU, EVENT_STARTED_BY_XINGQIU and
     * EVENT_STARTED_BY_NEWSLIST_XINGQIU, so a contains test on it matches those keys as well,
     * while the mixed-case deeplink keys holding "XingQiu" are missed because String.contains is
     * case-sensitive.
     */
    public static final String XINGQIU = "xingqiu";
    public static final String LOGINED_SYNC = "logined_sync";
    public static final String NOLOGIN_SYNC = "nologin_sync";
    public static final String KAIPING_ADSHOW_TRUE_BUSINESS = "kaiping_adshow_true_business";
    public static final String EVENT_STARTED_BY_HOUTAI = "event_started_by_houtai";
    public static final String INTERVAL_TASK_SHOW = "interval_task_show";
    public static final String ENTRY_MORE_APPEAR = "entry_more_appear";
    public static final String ENTRY_MORE_CLICK = "entry_more_click";
    public static final String HOURPOP_SHOW = "hourpop_show";
    /**
     * Appending a source token gives the full key: HOURPOP_AD_SHOW_PREFIX + "business" equals
     * HOURPOP_AD_SHOW_BUSINESS. HOURPOP_SHOW above does not start with this prefix, so a filter on
     * it leaves the plain show key out.
     */
    public static final String HOURPOP_AD_SHOW_PREFIX = "hourpop_ad_show_";
    public static final String HOURPOP_AD_SHOW_BUSINESS = "hourpop_ad_show_business";
    public static final String HOURPOP_AD_REQUEST_BUSINESS = "hourpop_ad_request_business";
    public static final String HOURPOP_AD_TIMEOUT_BUSINESS = "hourpop_ad_timeout_business";
    public static final String HOURPOP_AD_FAIL_BUSINESS = "hourpop_ad_fail_business";
    /**
     * Works like the show prefix: HOURPOP_AD_CLICK_PREFIX + "business" equals
     * HOURPOP_AD_CLICK_BUSINESS; the backup show and click keys start with "hourpop_backup_" and
     * fall outside both prefixes.
     */
    public static final String HOURPOP_AD_CLICK_PREFIX = "hourpop_ad_click_";
    public static final String HOURPOP_AD_CLICK_BUSINESS = "hourpop_ad_click_business";
    public static final String HOURPOP_BACKUP_SHOW = "hourpop_backup_show";
    public static final String HOURPOP_BACKUP_CLICK = "hourpop_backup_click";
    public static final String HOME_EXPOSURE = "home_exposure";
    public static final String STARTPAGE_EXPOSURE = "startpage_exposure";
    /**
     * Several values end in a mixed-case token such as NgB or TtB that is part of the literal;
     * case matters, so "refreshNgB" here and REFRESH_TTB's "refreshTtB" are two distinct keys.
     */
    public static final String REFRESH_NGB = "refreshNgB";
    public static final String SETTING_NGB = "settingNgB";
    public static final String DOWN_NGB = "downNgB";
    public static final String DOWN_CLICK_CHANGE = "down_click_change";
    public static final String DOWN_CLICK_MORE = "down_click_more";
    public static final String ALART_DOWNLOAD = "alart_download";
    public static final String ALART_DOWNLOAD_CANCEL = "alart_download_cancel";
    public static final String ALART_DOWNLOAD_INSTALL = "alart_download_install";
    /**
     * These suffix fragments begin with an underscore and are appended to a stem, for example
     * SHARE + MORE_SUFFIX gives "share_more" and SHARE + COPY_SUFFIX gives "share_copy"; joining a
     * stem that already ends in an underscore would produce a doubled separator.
     */
    public static final String QZONE_SUFFIX = "_qzone";
    public static final String LINKXIN_SUFFIX = "_linkxin";
    public static final String LINKYAO_SUFFIX = "_linkyao";
    public static final String SINA_SUFFIX = "_sina";
    public static final String WECHAT_SUFFIX = "_wechat";
    /**
     * Unlike the other suffixes this one keeps uppercase letters, so a key built with it is not
     * found by a lowercase comparison unless case is ignored.
     */
    public static final String QQ_SUFFIX = "_QQ";
    public static final String MOMENTS_SUFFIX = "_moments";
    public static final String MORE_SUFFIX = "_more";
    public static final String COPY_SUFFIX = "_copy";
    /**
     * This suffix adds a camelCase token: SHARE + RESULT_SUCC_SUFFIX yields "share_resultSucc",
     * which differs from SHARE_SUCCESS's "share_success", so the two spellings count as separate
     * events.
     */
    public static final String RESULT_SUCC_SUFFIX = "_resultSucc";
    public static final String TAG_STAR_APP_EXCEPTION = "tag_star_app_exception";
    /**
     * Both refresh prefixes end in an underscore and expect a trailing token; for example
     * TYPE_PULLREFRESH_PREFIX + "3" gives "type_pullrefresh_3". Nothing here limits which tokens
     * are appended.
     */
    public static final String TYPE_PULLREFRESH_PREFIX = "type_pullrefresh_";
    public static final String TYPE_NAVREFRESH_PREFIX = "type_navrefresh_";
    public static final String CLICK_WEATHER = "click_weather";
    public static final String CLICK_OPERATION = "click_operation";
    public static final String SHARE_NGB = "shareNgB";
    public static final String H5_INVITE_DOWNLOAD = "h5_invite_download";
    public static final String H5_INVITE_INSTALL = "h5_invite_install";
    public static final String H5_INVITE_CLICK = "h5_invite_click";
    public static final String DOWN_INSTALL_RECOMDOWN = "down_install_recomdown";
    public static final String DOWN_FINISH_RECOMDOWN = "down_finish_recomdown";
    public static final String DOWN_CLICK_RECOMDOWN = "down_click_recomdown";
    public static final String DOWN_DELETE_ITEM = "down_delete_item";
    public static final String DOWN_CLICK_MANAGE = "down_click_manage";
    public static final String NEWSSDK_LONG_CLICK_SEARCH = "newssdk_long_click_search";
    public static final String TOPBAR = "topbar";
    public static final String TOPTITLEBAR_SEARCH = "toptitlebar_search";
    /**
     * "toptitlebar_qrcode" is a prefix of the textPage, textPage_copy, textPage_search and pic
     * keys, so a startsWith check on it matches five keys in all; the textPage tokens use an
     * uppercase P.
     */
    public static final String TOPTITLEBAR_QRCODE = "toptitlebar_qrcode";
    public static final String TOPTITLEBAR_QRCODE_TEXTPAGE = "toptitlebar_qrcode_textPage";
    public static final String TOPTITLEBAR_QRCODE_TEXTPAGE_COPY = "toptitlebar_qrcode_textPage_copy";
    public static final String TOPTITLEBAR_QRCODE_TEXTPAGE_SEARCH = "toptitlebar_qrcode_textPage_search";
    public static final String TOPTITLEBAR_QRCODE_PIC = "toptitlebar_qrcode_pic";
    public static final String TOPTITLEBAR_COPY = "toptitlebar_copy";
    public static final String TOPTITLEBAR_SHARE = "toptitlebar_share";
    /**
     * Each search key has a twin formed by appending "_fangwen": the plain toptitlebar,
     * briefvideo, news and topsearchview search keys all follow this rule, so the plain key is
     * always a prefix of its twin. NEWS_TOPTITLEBAR_QRCODE has no such twin.
     */
    public static final String TOPTITLEBAR_SEARCH_FANGWEN = "toptitlebar_search_fangwen";
    public static final String BRIEFVIDEO_TOPTITLEBAR_SEARCH = "briefvideo_toptitlebar_search";
    public static final String BRIEFVIDEO_TOPTITLEBAR_SEARCH_FANGWEN = "briefvideo_toptitlebar_search_fangwen";
    public static final String NEWS_TOPTITLEBAR_SEARCH = "news_toptitlebar_search";
    public static final String NEWS_TOPTITLEBAR_SEARCH_FANGWEN = "news_toptitlebar_search_fangwen";
    public static final String NEWS_TOPTITLEBAR_QRCODE = "news_toptitlebar_qrcode";
    public static final String TOPSEARCHVIEW_TOPTITLEBAR_SEARCH = "topsearchview_toptitlebar_search";
    public static final String TOPSEARCHVIEW_TOPTITLEBAR_SEARCH_FANGWEN = "topsearchview_toptitlebar_search_fangwen";
    /**
     * The input-URL keys share the tail "inputurlTtB", with a page token in front for three of
     * them; INPUTURL_TTB is the bare tail, so an endsWith check on its value matches all four.
     */
    public static final String TOPSEARCHVIEW_INPUTURL_TTB = "topsearchview_inputurlTtB";
    public static final String NEWS_INPUTURL_TTB = "news_inputurlTtB";
    public static final String REFRESH_TTB = "refreshTtB";
    public static final String NIGHT_TTB = "nightTtB";
    public static final String BRIEFVIDEO_INPUTURL_TTB = "briefvideo_inputurlTtB";
    public static final String INPUTURL_TTB = "inputurlTtB";
    public static final String KBSAVE_TTB = "kbsaveTtB";
    public static final String CLEAR_TTB = "clearTtB";
    public static final String FULLSCR_TTB = "fullscrTtB";
    public static final String CANCEL_TTB = "cancelTtB";
    public static final String STOP_TTB = "stopTtB";
    public static final String DISABLE_TTB = "disableTtB";
    /**
     * This value ends in its own mixed-case token, Pct, distinct from the NgB and TtB tokens
     * around it.
     */
    public static final String QUITOK_PCT = "quitokPct";
    public static final String EXIT_NGB = "exitNgB";
    /**
     * The keyboard keys spell the token in lowercase as disablettb, while DISABLE_TTB above is
     * "disableTtB", so neither keyboard key starts with DISABLE_TTB's value.
     */
    public static final String DISABLETTB_KEYBOARD_OPEN = "disablettb_keyboard_open";
    public static final String DISABLETTB_KEYBOARD_CLOSE = "disablettb_keyboard_close";
    public static final String CLEAR_NGB = "clearNgB";
    public static final String SHARE_SUCCESS = "share_success";
    public static final String SHARE_FAIL = "share_fail";
    /**
     * Each red-bag key has a homepage twin made by appending "_homepage": getsuccess show and
     * click, got click and got show, four pairs in all, so the plain key is a prefix of its twin.
     */
    public static final String REDBAG_GETSUCCESS_SHOW = "redbag_getsuccess_show";
    public static final String REDBAG_GETSUCCESS_SHOW_HOMEPAGE = "redbag_getsuccess_show_homepage";
    public static final String REDBAG_GETSUCCESS_CLICK = "redbag_getsuccess_click";
    public static final String REDBAG_GETSUCCESS_CLICK_HOMEPAGE = "redbag_getsuccess_click_homepage";
    public static final String REDBAG_GOT_CLICK = "redbag_got_click";
    public static final String REDBAG_GOT_SHOW = "redbag_got_show";
    public static final String REDBAG_GOT_CLICK_HOMEPAGE = "redbag_got_click_homepage";
    public static final String REDBAG_GOT_SHOW_HOMEPAGE = "redbag_got_show_homepage";
    /**
     * NEWS_PAGES is a prefix of the exit, exit_backkey and exit_homekey keys, and the exit key is
     * itself a prefix of the two key-specific variants.
     */
    public static final String NEWS_PAGES = "news_pages";
    public static final String NEWS_PAGES_EXIT = "news_pages_exit";
    public static final String NEWS_PAGES_EXIT_BACKKEY = "news_pages_exit_backkey";
    public static final String NEWS_PAGES_EXIT_HOMEKEY = "news_pages_exit_homekey";
    public static final String NEWS_PULLDOWN_PAGES = "news_pulldown_pages";
    public static final String NEWS_CLICK_SCROLL_REFRESH = "news_click_scroll_refresh";
    /**
     * "news_page" is also a prefix of every "news_pages..." key above, so startsWith(NEWS_PAGE)
     * matches five keys; use equals to isolate this one.
     */
    public static final String NEWS_PAGE = "news_page";
    /**
     * Expects a trailing token: HOTNEWS_CLICK_PREFIX + "2" gives "hotnews_click_2".
     */
    public static final String HOTNEWS_CLICK_PREFIX = "hotnews_click_";
    public static final String APP_PAGES = "app_pages";
    public static final String APP_PAGES_CLICK = "app_pages_click";
    public static final String HOME_PAGE = "home_page";
    public static final String WEB_PAGE = "web_page";
    /**
     * The three show_time keys differ only in their leading module token and all end in
     * "_module_show_time", so an endsWith test on that tail selects all three.
     */
    public static final String WEB_MODULE_SHOW_TIME = "web_module_show_time";
    public static final String NOVEL_MODULE_SHOW_TIME = "novel_module_show_time";
    public static final String GAME_MODULE_SHOW_TIME = "game_module_show_time";
    /**
     * OPENAPP_LOCAL is a prefix of its _false and _true variants, and OPENAPP_WEB is a prefix of
     * the whitelist, toast and blacklist keys, so each base key overlaps its outcomes under a
     * prefix test.
     */
    public static final String OPENAPP_LOCAL = "openapp_local";
    public static final String OPENAPP_LOCAL_FALSE = "openapp_local_false";
    public static final String OPENAPP_LOCAL_TRUE = "openapp_local_true";
    public static final String OPENAPP_WEB = "openapp_web";
    public static final String OPENAPP_WEB_WHITELIST = "openapp_web_whitelist";
    public static final String OPENAPP_WEB_TOAST = "openapp_web_toast";
    public static final String OPENAPP_WEB_BLACKLIST = "openapp_web_blacklist";
    /**
     * POP_OPENAPP begins all four keys below it, and POP_OPENAPP_FALSE begins the cancel and
     * backkey keys, giving a two-level tree of outcomes.
     */
    public static final String POP_OPENAPP = "pop_openapp";
    public static final String POP_OPENAPP_TRUE = "pop_openapp_true";
    public static final String POP_OPENAPP_FALSE = "pop_openapp_false";
    public static final String POP_OPENAPP_FALSE_CANCEL = "pop_openapp_false_cancel";
    public static final String POP_OPENAPP_FALSE_BACKKEY = "pop_openapp_false_backkey";
    /**
     * POP_DOWNLOAD_APK begins the download, wash and by_otherapp keys, so a prefix test on it
     * covers those outcomes too.
     */
    public static final String POP_DOWNLOAD_APK = "pop_download_apk";
    public static final String POP_DOWNLOAD_APK_DOWNLOAD = "pop_download_apk_download";
    public static final String POP_DOWNLOAD_APK_DOWNLOAD_ALT = "pop_download_apk_download";
    public static final String POP_DOWNLOAD_APK_WASH = "pop_download_apk_wash";
    public static final String POP_DOWNLOAD_APK_BY_OTHERAPP = "pop_download_apk_by_otherapp";
    public static final String POP_DOWNLOAD_INSTALL = "pop_download_install";
    public static final String POP_DOWNLOAD_INSTALL_FINISH = "pop_download_install_finish";
    /**
     * The last token is camelCase "installOver", the same spelling used by SEARCH_APP_INSTALLOVER
     * and NEWS_ITEM_INSTALLOVER_TOUTIAO, so a case-sensitive search for "installover" misses all
     * three.
     */
    public static final String POP_DOWNLOAD_INSTALL_INSTALLOVER = "pop_download_install_installOver";
    public static final String DOWNLOADING = "downloading";
    public static final String POP_DOWNLOAD_CANCEL = "pop_download_cancel";
    public static final String POP_DOWNLOAD_CANCEL_WASH = "pop_download_cancel_wash";
    public static final String POP_DOWNLOAD_RENAME = "pop_download_rename";
    public static final String POP_DOWNLOAD_FILE = "pop_download_file";
    public static final String POP_DOWNLOAD_CONFIRM = "pop_download_confirm";
    public static final String POP_DOWNLOAD_CONFIRM_FINISH = "pop_download_confirm_finish";
    public static final String REDPACKET_APPEAR = "redpacket_appear";
    public static final String REDPACKET_CLICK = "redpacket_click";
    public static final String REDPACKET_ALLOW = "redpacket_allow";
    public static final String REDPACKET_CLOSE = "redpacket_close";
    /**
     * Another camelCase value without underscores; it shares no stem with the fullscreen toolbar
     * key FULLSCR_TTB.
     */
    public static final String FULLSCREEN_EVENT_MOVE = "fullscreenEventMove";
    public static final String FAV_MANAGER = "fav_manager";
    public static final String FAV_EDIT = "fav_edit";
    public static final String FAV_DEL = "fav_del";
    public static final String FAV_CLICK_NEWS = "fav_click_news";
    public static final String FAV_LONG_DEL = "fav_long_del";
    public static final String FAV_OPEN_NEWSFLODER = "fav_open_newsfloder";
    public static final String FAV_OPEN_FLODER = "fav_open_floder";
    public static final String FAVMOVE = "favmove";
    public static final String PUSH_BRIEFVIDEO = "push_briefvideo";
    public static final String PUSH_HOMEPAGE = "push_homepage";
    public static final String PUSH_H5 = "push_h5";
    /**
     * The task-centre token is camelCase here and in the deeplink keys, "taskCentre", so it must
     * be matched with that exact casing.
     */
    public static final String PUSH_TASKCENTRE = "push_taskCentre";
    public static final String PUSH_H5_URL = "push_h5_url";
    public static final String PUSH_SHORTVIDEO = "push_shortvideo";
    public static final String OPEN_NEWSCHILD_MIPUSH = "open_newschild__mipush";
    public static final String OPEN_FAVO_NGB = "openfavoNgB";
    public static final String ADD_FAVO_NGB = "addfavoNgB";
    public static final String ADD_FROM_H5 = "addFromH5";
    public static final String ADD_FROM_CUSTOM = "addFromCustom";
    public static final String FAVPOPWINDOW_ADD_FAV = "favpopwindow_add_fav";
    public static final String FAVPOPWINDOW_ADD_HOME_GRID = "favpopwindow_add_home_grid";
    public static final String FAVPOPWINDOW_CLICK_RENAME = "favpopwindow_click_rename";
    public static final String SPREAD_NEWS_MIPUSH = "spread_news_mipush";
    public static final String SPREAD_NEWSCHILD_MIPUSH = "spread_newschild_mipush";
    /**
     * Expects a trailing token after "patch_patch_check_". Every patch key in this block shares
     * the "patch_" stem, but PATCH_PATCH_RECEIVED continues in camelCase and does not start with
     * this prefix.
     */
    public static final String PATCH_PATCH_CHECK_PREFIX = "patch_patch_check_";
    public static final String PATCH_DOWNLOAD_START = "patch_download_start";
    public static final String PATCH_DOWNLOAD_SUCC = "patch_download_succ";
    public static final String PATCH_DOWNLOAD_FAIL = "patch_download_fail";
    public static final String PATCH_DOWNLOAD_MD5_UNMATCH = "patch_download_md5_unmatch";
    public static final String PATCH_INSTALL_SUCCESS = "patch_install_success";
    public static final String PATCH_INSTALL_FAIL = "patch_install_fail";
    public static final String PATCH_REQUEST_AVAILABLE = "patch_request_available";
    public static final String PATCH_PATCH_RECEIVED= "patch_PatchReceived";
    public static final String JS_PARAMS_NULL= "js_params_null";
    public static final String ADBLOCK_SIGN_SUCCESS= "adblock_sign_success";
    public static final String EVENT_CONFIRM_UPDATE_DOWNLOAD4G = "event_confirm_update_download4G";
    public static final String EVENT_CONFIRM_UPDATE_NEW = "event_confirm_update_new";
    public static final String EVENT_CANCEL_UPDATE_NEW = "event_cancel_update_new";
    public static final String EVENT_ALERT_UPDATE = "event_alert_update";
    public static final String SEARCH_THINK_REQUEST = "search_think_request";
    public static final String SEARCH_THINK_FAIL = "search_think_fail";
    /**
     * Filled with String.format: String.format(SEARCH_THINK_FAIL_FORMAT, "404") gives
     * "search_think_fail_404". A null argument is printed as "null", giving
     * "search_think_fail_null". Every result starts with SEARCH_THINK_FAIL's value, so a prefix
     * test on that key matches all formatted failures.
     */
    public static final String SEARCH_THINK_FAIL_FORMAT = "search_think_fail_%s";
    /**
     * The no-cache and has-cache keys form a pair of exclusive outcomes that differ only in their
     * second token.
     */
    public static final String SEARCH_THINK_NO_THIRD_WORDS_CACHE = "search_think_no_third_words_cache";
    public static final String SEARCH_THINK_HAS_THIRD_WORDS_CACHE = "search_think_has_third_words_cache";
    /**
     * The empty_* keys share the stem "search_think_empty_" followed by the part found empty, so a
     * prefix test on that stem selects all six.
     */
    public static final String SEARCH_THINK_EMPTY_ALL = "search_think_empty_all";
    public static final String SEARCH_THINK_EMPTY_SEARCH_WORD = "search_think_empty_search_word";
    public static final String SEARCH_THINK_EMPTY_NEWS = "search_think_empty_news";
    public static final String SEARCH_THINK_EMPTY_VIDEO = "search_think_empty_video";
    public static final String SEARCH_THINK_EMPTY_THIRD_WORDS = "search_think_empty_third_words";
    public static final String SEARCH_THINK_EMPTY_DATA = "search_think_empty_data";
    public static final String SEARCH_THINK_OUTTIME = "search_think_outTime";
    public static final String SEARCH_CLICK_BUTTON = "search_click_button";
    public static final String SEARCH_CLICK_ITEM = "search_click_item";
    /**
     * The getNews and getShortVideo keys use camelCase, while the show and click item keys below
     * use snake case with a camelCase shortVideo token, so the three spellings must each be copied
     * exactly.
     */
    public static final String SEARCH_GET_NEWS = "search_getNews";
    public static final String SEARCH_SHOW_ITEM_NEWS = "search_show_item_news";
    public static final String SEARCH_CLICK_ITEM_NEWS = "search_click_item_news";
    public static final String SEARCH_GET_SHORT_VIDEO = "search_getShortVideo";
    public static final String SEARCH_SHOW_ITEM_SHORTVIDEO = "search_show_item_shortVideo";
    public static final String SEARCH_CLICK_ITEM_SHORTVIDEO = "search_click_item_shortVideo";
    public static final String SEARCH_CLICK_OPERATE = "search_click_operate";
    public static final String SEARCH_CLICK_BTN_OPERATE = "search_click_btn_operate";
    public static final String SEARCH_SHOW_OPERATE = "search_show_operate";
    public static final String SEARCH_CLICK_ITEM_OPERATE = "search_click_item_operate";
    /**
     * These three are single words with no feature stem, so on their own they do not say which
     * feature an event belongs to; they differ from keys such as SHARE_FAIL that carry a stem.
     */
    public static final String ERROR = "error";
    public static final String FAIL = "fail";
    public static final String SUCC = "succ";
    public static final String APP_PROCESS_NULL = "app_process_null";
    /**
     * Expects a trailing token: UIMATRIX_FILTER_PREFIX + "home" gives "uimatrix_filter_home".
     */
    public static final String UIMATRIX_FILTER_PREFIX = "uimatrix_filter_";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String AUTO_LOGIN_SUCCESS = "auto_login_success";
    public static final String AUTO_LOGIN_FAIL = "auto_login_fail";
    public static final String NOTIFICATION = "notification";
    /**
     * The six permission keys cover check and request, each with start, failed and success, and
     * every one ends in "_notice".
     */
    public static final String EPERMISSION_CHECKRUNTIMESTART_NOTICE = "epermission_checkruntimestart_notice";
    public static final String EPERMISSION_CHECKRUNTIMEFAILED_NOTICE = "epermission_checkruntimefailed_notice";
    public static final String EPERMISSION_CHECKRUNTIMESUCCESS_NOTICE = "epermission_checkruntimesuccess_notice";
    public static final String EPERMISSION_REQUESTRUNTIMESTART_NOTICE = "epermission_requestruntimestart_notice";
    public static final String EPERMISSION_REQUESTRUNTIMEFAILED_NOTICE = "epermission_requestruntimefailed_notice";
    public static final String EPERMISSION_REQUESTRUNTIMESUCCESS_NOTICE = "epermission_requestruntimesuccess_notice";
    public static final String PRIVACY_DIALOG_SHOW = "privacy_dialog_show";
    public static final String PRIVACY_DIALOG_AGREE = "privacy_dialog_agree";
    public static final String ON_PRIVACY_AND_PROTOCOL_AGREED = "onPrivacyAndProtocolAgreed";
    public static final String CID12 = "cid12";

    /**
     * Six deeplink keys have a browser twin made by appending "_browser": video, shortVideo,
     * homepage, taskCentre, news and activityH5. DEEPLINK_COMMON and the onenews and onevideo keys
     * have none.
     */
    public static final String DEEPLINK_VIDEO = "deeplink_video";
    public static final String DEEPLINK_VIDEO_BROWSER= "deeplink_video_browser";
    public static final String DEEPLINK_SHORTVIDEO = "deeplink_shortVideo";
    public static final String DEEPLINK_SHORTVIDEO_BROWSER = "deeplink_shortVideo_browser";
    /**
     * History keys use two stems, "history_" and "his_", so a single prefix test cannot select the
     * whole group.
     */
    public static final String HISTORY_START_SYNCHRONIZE_BOOKMARK = "history_start_synchronize_bookmark";
    public static final String HISTORY_SYNCHRONIZE_BOOKMARK = "history_synchronize_bookmark";
    public static final String HIS_MAN = "his_man";
    public static final String HIS_MAN_DEL = "his_man_del";
    public static final String HIS_STAR_CLICK = "his_star_click";
    public static final String HISTORY_DELETE_FROM_BOOKMARK = "history_delete_from_bookmark";
    public static final String HIS_LONG_DEL = "his_long_del";
    /**
     * "urlenterhistoryfragment_item" is a prefix of URLENTERHISTORYFRAGMENT_ITEM_ONE's value, so a
     * startsWith test matches both.
     */
    public static final String URLENTERHISTORYFRAGMENT_ITEM = "urlenterhistoryfragment_item";
    public static final String HISTORY_CLEAR_ALL = "history_clear_all";
    public static final String HISTORY_ADD_TO_BOOKMARK = "history_add_to_bookmark";
    public static final String URLENTERBOOKMARKFRAGMENT_ITEM = "urlenterbookmarkfragment_item";
    public static final String URLENTERHISTORYFRAGMENT_CLEAR = "urlenterhistoryfragment_clear";
    public static final String URLENTERHISTORYFRAGMENT_ITEM_ONE = "urlenterhistoryfragment_item_one";
    public static final String URLENTERLISTFRAGMENT_ITEM = "urlenterlistfragment_item";
    public static final String URLENTERLISTFRAGMENT_CLEAR = "urlenterlistfragment_clear";
    public static final String URLENTERHISTORYFRAGMENT_SUGGESTION = "urlenterhistoryfragment_suggestion";
    public static final String CLIPBOARD_OPEN_URL = "clipboard_open_url";
    public static final String CLIPBOARD_OPEN_URL_CLICK = "clipboard_open_url_click";
    public static final String POP_OPEN_URL = "pop_open_url";
    /**
     * Expects a trailing token: WEBTOOLBAR_KEYBOARD_PREFIX + "copy" gives
     * "webtoolbar_keyboard_copy".
     */
    public static final String WEBTOOLBAR_KEYBOARD_PREFIX = "webtoolbar_keyboard_";
    public static final String DEEPLINK_HOMEPAGE = "deeplink_homepage";
    public static final String DEEPLINK_HOMEPAGE_BROWSER = "deeplink_homepage_browser";
    public static final String DEEPLINK_TASKCENTRE = "deeplink_taskCentre";
    public static final String DEEPLINK_TASKCENTRE_BROWSER = "deeplink_taskCentre_browser";
    public static final String DEEPLINK_NEWS = "deeplink_news";
    public static final String DEEPLINK_NEWS_BROWSER = "deeplink_news_browser";
    /**
     * These values carry "notXingQiu" in mixed case, so a case-sensitive contains test with
     * XINGQIU's lowercase value does not match them.
     */
    public static final String DEEPLINK_ONENEWS_NOT_XINGQIU = "deeplink_onenews_notXingQiu";
    public static final String DEEPLINK_ONEVIDEO_NOT_XINGQIU = "deeplink_onevideo_notXingQiu";
    public static final String DEEPLINK_COMMON = "deeplink_common";
    public static final String DEEPLINK_ACTIVITYH5 = "deeplink_activityH5";
    public static final String DEEPLINK_ACTIVITYH5_BROWSER = "deeplink_activityH5_browser";
    /**
     * Every key in this block starts with XQDEEPLINK_PREFIX, so XQDEEPLINK_PREFIX + "search"
     * equals XQDEEPLINK_SEARCH. That search key is itself a prefix of "xqDeeplink_searchPop_show",
     * so a startsWith test on it matches the pop key too.
     */
    public static final String XQDEEPLINK_SEARCHPOP_SHOW = "xqDeeplink_searchPop_show";
    public static final String XQDEEPLINK_POP_SHOW = "xqDeeplink_pop_show";
    public static final String XQDEEPLINK_SEARCH = "xqDeeplink_search";
    public static final String XQDEEPLINK_READTIME = "xqDeeplink_readtime";
    public static final String XQDEEPLINK_READ = "xqDeeplink_read";
    public static final String XQDEEPLINK_SIGNIN = "xqDeeplink_signin";
    public static final String XQDEEPLINK_SHORTVIDEO = "xqDeeplink_shortvideo";
    public static final String XQDEEPLINK_BRIEFVIDEO = "xqDeeplink_briefvideo";
    public static final String XQDEEPLINK_PREFIX = "xqDeeplink_";

    /**
     * Needs four arguments: String.format(TASK_ID_CODE_PASS_ID_FORMAT, 7, 200, 3, 15) gives
     * "taskId[7]_code[200]_passId[3]_t[15]". Fewer arguments make String.format throw
     * MissingFormatArgumentException; extra ones are ignored.
     */
    public static final String TASK_ID_CODE_PASS_ID_FORMAT = "taskId[%s]_code[%s]_passId[%s]_t[%s]";
    /**
     * One argument: String.format(TASK_TIMER_SHOW_FORMAT, 5) gives "task_5_timer_show".
     */
    public static final String TASK_TIMER_SHOW_FORMAT = "task_%s_timer_show";
    /**
     * TASK_LIST_ERROR_STAT is a prefix of its check_error, request_error, response_null and
     * list_null variants, but not of TASK_LIST_ERROR_NOLIST or TASK_LIST_ERROR_SUBCODE_NODATA,
     * which branch off at "task_list_error_".
     */
    public static final String TASK_LIST_ERROR_STAT = "task_list_error_stat";
    public static final String TASK_LIST_ERROR_STAT_CHECK_ERROR = "task_list_error_stat_check_error";
    public static final String TASK_LIST_ERROR_STAT_REQUEST_ERROR = "task_list_error_stat_request_error";
    public static final String TASK_LIST_ERROR_STAT_RESPONSE_NULL = "task_list_error_stat_response_null";
    public static final String TASK_LIST_ERROR_STAT_LIST_NULL = "task_list_error_stat_list_null";
    public static final String TASK_LIST_ERROR_NOLIST = "task_list_error_nolist";
    public static final String TASK_LIST_ERROR_SUBCODE_NODATA= "task_list_error_subcode_nodata";
    public static final String TASK_FINISH = "task_finish";
    public static final String TASK_CHEAT = "task_cheat";
    public static final String TASK_GOT = "task_got";
    public static final String TASK_GET = "task_get";
    public static final String TASK_ERROR_2 = "task_error_2";
    /**
     * The trailing numbers are part of fixed literals; joining "task_errortime_" with an integer
     * only reproduces one of these keys for 1, 2, 5, 10 or 999.
     */
    public static final String TASK_ERRORTIME_1 = "task_errortime_1";
    public static final String TASK_ERRORTIME_2 = "task_errortime_2";
    public static final String TASK_ERRORTIME_5 = "task_errortime_5";
    public static final String TASK_ERRORTIME_10 = "task_errortime_10";
    public static final String TASK_ERRORTIME_999 = "task_errortime_999";
    public static final String MENUPOPWINDOW_LOGIN = "menupopwindow_login";
    public static final String CLICK_MENUPOPWINDOW_LOGIN = "click_menupopwindow_login";
    public static final String CLICK_MENUPOPWINDOW_NOTLOGIN = "click_menupopwindow_notlogin";
    /**
     * This value starts with an uppercase letter, unlike the lowercase menu keys around it, so it
     * must be matched with that casing.
     */
    public static final String MENUBAR_ADCLIK = "Menubar_adclik";
    public static final String BROWSERWAKEUP_BDKJAPP = "browserwakeup_bdkjapp";
    /**
     * Single-word keys with no stem, like ERROR, FAIL and SUCC above.
     */
    public static final String STAR = "star";
    public static final String PAUSE = "pause";
    public static final String COMPLETE = "complete";
    public static final String FASTACCESS = "fastaccess";
    public static final String FASTACCESS_CLICK = "fastaccess_click";

    /**
     * These base splash keys carry no source token; each one is the stem that a source token
     * extends, for example "kaiping_skip" + "_business" equals KAIPING_SKIP_BUSINESS.
     */
    public static final String KAIPING_CLICK = "kaiping_click";
    public static final String KAIPING_SKIP = "kaiping_skip";
    public static final String KAIPING_REQUEST = "kaiping_request";
    public static final String KAIPING_ADSHOW_TRUE = "kaiping_adshow_true";
    /**
     * The hot-start family inserts "hotstart" after the splash stem; KAIPING_HOTSTART's value is a
     * prefix of every key spelled "kaiping_hotstart...", so a startsWith test on it selects the
     * whole family.
     */
    public static final String KAIPING_HOTSTART_FAILURE = "kaiping_hotstart_failure";
    public static final String KAIPING_HOTSTART_FAILURE_GDT = "kaiping_hotstart_failure_gdt";
    public static final String KAIPING_HOTSTART_FAILURE_BAIDU = "kaiping_hotstart_failure_baidu";
    public static final String KAIPING_HOTSTART_FAILURE_OWN = "kaiping_hotstart_failure_2345";
    public static final String KAIPING_HOTSTART_FAILURE_BUSINESS= "kaiping_hotstart_failure_business";
    /**
     * The hotRequest, hotBaoguang and hotClick values use a camelCase form instead of "hotstart_",
     * so they fall outside a KAIPING_HOTSTART prefix test and differ from the snake-case
     * KAIPING_HOTSTART_REQUEST_BUSINESS and related keys.
     */
    public static final String KAIPING_HOT_REQUEST_BUSINESS = "kaiping_hotRequest_business";
    public static final String KAIPING_HOT_BAOGUANG_BUSINESS = "kaiping_hotBaoguang_business";
    public static final String KAIPING_HOTSTART_BAOGUANG = "kaiping_hotstart_baoguang";
    public static final String KAIPING_HOTSTART_BAOGUANG_GDT = "kaiping_hotstart_baoguang_gdt";
    public static final String KAIPING_HOTSTART_BAOGUANG_BAIDU = "kaiping_hotstart_baoguang_baidu";
    public static final String KAIPING_HOTSTART_BAOGUANG_OWN = "kaiping_hotstart_baoguang_2345";
    public static final String KAIPING_HOTSTART_BAOGUANG_OWN_URL = "kaiping_hotstart_baoguang_2345_url";
    public static final String KAIPING_HOTSTART_BAOGUANG_BUSINESS = "kaiping_hotstart_baoguang_business";
    public static final String KAIPING_HOTSTART_CLICK = "kaiping_hotstart_click";
    public static final String KAIPING_HOTSTART_CLICK_GDT = "kaiping_hotstart_click_gdt";
    public static final String KAIPING_HOTSTART_CLICK_BAIDU = "kaiping_hotstart_click_baidu";
    public static final String KAIPING_HOTSTART_CLICK_OWN = "kaiping_hotstart_click_2345";
    public static final String KAIPING_HOTSTART_CLICK_OWN_URL = "kaiping_hotstart_click_2345_url";
    public static final String KAIPING_HOTSTART_CLICK_BUSINESS = "kaiping_hotstart_click_business";
    public static final String KAIPING_HOTSTART = "kaiping_hotstart";
    public static final String KAIPING_HOTSTART_SKIP = "kaiping_hotstart_skip";
    public static final String KAIPING_HOTSTART_SKIP_GDT = "kaiping_hotstart_skip_gdt";
    public static final String KAIPING_HOTSTART_SKIP_BAIDU = "kaiping_hotstart_skip_baidu";
    public static final String KAIPING_HOTSTART_SKIP_OWN = "kaiping_hotstart_skip_2345";
    public static final String KAIPING_HOTSTART_SKIP_BUSINESS = "kaiping_hotstart_skip_business";
    public static final String KAIPING_HOTSTART_TIMEOUT_GDT = "kaiping_hotstart_timeout_gdt";
    public static final String KAIPING_HOTSTART_TIMEOUT_BAIDU = "kaiping_hotstart_timeout_baidu";
    public static final String KAIPING_HOTSTART_TIMEOUT_BUSINESS = "kaiping_hotstart_timeout_business";
    public static final String KAIPING_HOTSTART_TIMEOUT = "kaiping_hotstart_timeout";
    public static final String KAIPING_HOTSTART_REQUEST = "kaiping_hotstart_request";
    public static final String KAIPING_HOTSTART_REQUEST_GDT = "kaiping_hotstart_request_gdt";
    public static final String KAIPING_HOTSTART_REQUEST_BAIDU = "kaiping_hotstart_request_baidu";
    public static final String KAIPING_HOTSTART_REQUEST_BUSINESS = "kaiping_hotstart_request_business";
    public static final String KAIPING_HOTSTART_ADSHOW_TRUE_GDT = "kaiping_hotstart_adshow_true_gdt";
    public static final String KAIPING_HOTSTART_ADSHOW_TRUE_BAIDU = "kaiping_hotstart_adshow_true_baidu";
    public static final String KAIPING_HOTSTART_ADSHOW_TRUE_OWN = "kaiping_hotstart_adshow_true_2345";
    public static final String KAIPING_HOTSTART_ADSHOW_TRUE_BUSINESS = "kaiping_hotstart_adshow_true_business";
    public static final String KAIPING_HOTSTART_ADSHOW_TRUE = "kaiping_hotstart_adshow_true";
    /**
     * The rule-detail failure key has three refinements, empty, notmatch and invalid, each made by
     * appending one token, so the plain key is a prefix of all three; the cold-start set below
     * repeats the same shape.
     */
    public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE = "kaiping_hotstart_adruledetail_false";
    public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE_EMPTY = "kaiping_hotstart_adruledetail_false_empty";
    public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE_NOTMATCH = "kaiping_hotstart_adruledetail_false_notmatch";
    public static final String KAIPING_HOTSTART_ADRULEDETAIL_FALSE_INVALID = "kaiping_hotstart_adruledetail_false_invalid";
    public static final String KAIPING_hotClick_business = "kaiping_hotClick_business";
    /**
     * The rule file and rule content keys have hot-start and cold-start forms only, without a
     * per-source breakdown.
     */
    public static final String KAIPING_HOTSTART_ADRULEFILE_FALSE = "kaiping_hotstart_adrulefile_false";
    public static final String KAIPING_HOTSTART_ADRULECONTENT_FALSE = "kaiping_hotstart_adrulecontent_false";
    public static final String KAIPING_ADRULEFILE_FALSE = "kaiping_adrulefile_false";
    public static final String KAIPING_ADRULECONTENT_FALSE = "kaiping_adrulecontent_false";
    public static final String KAIPING_ADRULEDETAIL_FALSE = "kaiping_adruledetail_false";
    public static final String KAIPING_ADRULEDETAIL_FALSE_EMPTY = "kaiping_adruledetail_false_empty";
    public static final String KAIPING_ADRULEDETAIL_FALSE_NOTMATCH = "kaiping_adruledetail_false_notmatch";
    public static final String KAIPING_ADRULEDETAIL_FALSE_INVALID = "kaiping_adruledetail_false_invalid";
    public static final String KAIPING_BAOGUANG = "kaiping_baoguang";
    public static final String TRANSFER_SUCCESS = "transfer_success";
    public static final String CID10 = "cid10";
    public static final String ALL_EARN_CLICK = "all_earn_click";
    public static final String ALL_INSTALL_CLICK = "all_install_click";
    /**
     * Two arguments: String.format(CID10_SHOW_FORMAT, "a", 3) gives "cid10_show_a_3", which starts
     * with CID10's value.
     */
    public static final String CID10_SHOW_FORMAT = "cid10_show_%s_%s";
    /**
     * H5_DRAW is a prefix of its download, click and install keys, like H5_INVITE below.
     */
    public static final String H5_DRAW = "h5_draw";
    public static final String H5_DRAW_DOWNLOAD = "h5_draw_download";
    public static final String H5_DRAW_CLICK = "h5_draw_click";
    public static final String H5_DRAW_INSTALL = "h5_draw_install";
    public static final String JS_VALUE_E = "js_value_e";
    public static final String LOGIN_OPEN_APP = "login_open_app";
    /**
     * This and the other non-ASCII values below are whole keys written in Chinese characters
     * rather than snake-case tokens; they stay intact only if the build reads this source in the
     * encoding it was saved in, and they share no prefix with the ASCII keys.
     */
    public static final String VOICE_START_LISTENING = "语音开始收音";
    public static final String TOOLBAR_HOT_WORD_CLICK_TOTAL = "工具栏热词点击总次数";
    public static final String SEARCH_TASK_JUMP_USERS = "搜索任务跳转的用户数";
    public static final String SEARCH_TASK_CLICK_USERS = "搜索任务点击的用户数";
    public static final String TOOLBAR_HOT_WORD_CLICK = "工具栏热词点击";

    public static final String LONGPRESS_PIC_VIEW = "longpress_pic_view"; //长按图片
    public static final String LONGPRESS_PIC_SAVE = "longpress_pic_save";
    public static final String LONGPRESS_PIC_SHARE = "longpress_pic_share";
    public static final String LONGPRESS_PIC_VIEW_SHARE = "longpress_pic_view_share";
    /**
     * The login-source keys share "ld_login_from" followed by a camelCase source token.
     * LD_LOGIN_REDBAG and LD_LOGIN_SEARCH start with "ld_login_" but not with "ld_login_from", so
     * a prefix test on the longer stem skips them.
     */
    public static final String LD_LOGIN_FROM_JS_PAGE = "ld_login_fromJsPage";
    public static final String LD_LOGIN_FROM_POPMENU = "ld_login_fromPopmenu";
    public static final String LD_LOGIN_FROM_DEEPLINK = "ld_login_fromDeeplink";
    public static final String LD_LOGIN_FROM_NEWSSDK = "ld_login_fromNewsSdk";
    public static final String LD_LOGIN_FROM_OCLOCK = "ld_login_fromOClock";
    public static final String LD_LOGIN_FROM_OP_BUSINESS_SDK = "ld_login_fromOpBusinessSDK";
    public static final String LD_LOGIN_FROM_OP_PLANET_SDK = "ld_login_fromOpPlanetSDK";
    public static final String LD_LOGIN_FROM_NOVEL = "ld_login_fromNovel";
    public static final String LD_LOGIN_FROM_APP_LANUCH = "ld_login_fromAppLanuch";
    public static final String LD_LOGIN_FROM_TASKCENTRE = "ld_login_fromTaskCentre";
    public static final String PC_WEB_CLICK = "pc_web_click";

    public static final String LD_LOGIN_FROM_READ = "ld_login_fromRead";
    public static final String LOGOUT = "logout";
    /**
     * LOGIN_USERS is a prefix of LOGIN_USERS_PHONE, so compare with equals to count only the plain
     * key.
     */
    public static final String LOGIN_USERS = "login_users";
    public static final String LOGIN_USERS_PHONE = "login_users_phone";
    public static final String LD_LOGIN_REDBAG = "ld_login_redBag";
    /**
     * These two values start with a digit token rather than a letter stem, so they sort and group
     * apart from the other login keys.
     */
    public static final String PHONE_ACCOUNT_LOGIN_REDBAG = "2345phone_login_redBag";
    public static final String ACCOUNT_LOGIN_SUCCESS_REDBAG = "2345_login_success_redBag";
    public static final String LOGIN_UIDNULL = "login_uidnull";
    public static final String LD_LOGIN_FROM_PLANET_GAME = "ld_login_fromPlanetGame";

    public static final String LD_LOGIN_FROM_BOOKMARKS = "ld_login_fromBookmarks";
    public static final String LD_LOGIN_FROM_MINE_PAGE = "ld_login_fromMinePage";
    public static final String LD_LOGIN_SEARCH = "ld_login_search";
    public static final String NAVBAR_TIPS = "navbar_tips";

    public static final String USERINFO_AVATAR_CLICK = "userinfo_avatar_click";
    public static final String USERINFO_NICKNAME_CLICK = "userinfo_nickname_click";
    public static final String USERINFO_BINDNUMBER_CLICK = "userinfo_bindnumber_click";

    /**
     * The not-logged-in pop keys cover readPop and searchPop, each with show, click and close, six
     * keys in all, and the pop token is camelCase.
     */
    public static final String UNLOG_READPOP_SHOW = "unlog_readPop_show";
    public static final String UNLOG_READPOP_CLICK = "unlog_readPop_click";
    public static final String UNLOG_READPOP_CLOSE = "unlog_readPop_close";
    public static final String UNLOG_SEARCHPOP_CLICK = "unlog_searchPop_click";
    public static final String UNLOG_SEARCHPOP_SHOW = "unlog_searchPop_show";
    public static final String UNLOG_SEARCHPOP_CLOSE = "unlog_searchPop_close";

    public static final String PAGES_RECOVERY_OFF = "pages_recovery_off";
    public static final String PAGES_RECOVERY_ON = "pages_recovery_on";
    /**
     * Each success key is its base key with a suffix appended, but the suffixes differ: "Success"
     * for the recover-pages key and "Succ" for the default key.
     */
    public static final String POP_EVENT_SET_RECOVER_PAGES = "popEventSetRecoverPages";
    public static final String POP_EVENT_SET_RECOVER_PAGES_SUCCESS = "popEventSetRecoverPagesSuccess";
    public static final String POP_EVENT_SET_DEFAULT = "popEventSetDefault";
    public static final String POP_EVENT_SET_DEFAULT_SUCC = "popEventSetDefaultSucc";

    public static final String ACCOUNT_CANCEL_SUCCESS_COUNT = "注销成功次数";
    /**
     * The per-item news keys end in a source token after the action; the ad keys end in
     * "_business".
     */
    public static final String NEWS_ITEM_FINISH_TOUTIAO = "news_item_finish_toutiao";
    public static final String NEWS_ITEM_INSTALLOVER_TOUTIAO = "news_item_installOver_toutiao";
    public static final String NEWS_ITEM_ADCLICK_BUSINESS = "news_item_adclick_business";
    public static final String NEWS_ITEM_ADSPREAD_BUSINESS = "news_item_adspread_business";

    public static final String VOICE_CLICK_TO_SPEAK = "语音点击说话";
    public static final String VIEW_ADBLOCK_DETAIL_COUNT = "查看广告拦截详情次数";
    public static final String XINGQIU_APP_DOWNLOAD_TIMEOUT = "星球app下载超时";
    //广告拦截
    public static final String ADBLOCK_SIGN = "adblock_sign";
    /**
     * Like ADBLOCK_SIGN above, these keys share the "adblock_" stem, and ADBLOCK_SIGN's value also
     * begins ADBLOCK_SIGN_SUCCESS declared earlier, so a prefix test on it matches both.
     */
    public static final String ADBLOCK_CALCULATE_CLEAR = "adblock_calculate_clear";
    public static final String ADBLOCK_NOTIFY_OPEN = "adblock_notify_open";
    public static final String ADBLOCK_NOTIFY_CLOSE = "adblock_notify_close";
    public static final String ADBLOCK_OPEN = "adblock_open";
    public static final String ADBLOCK_CLOSE = "adblock_close";
    public static final String ADBLOCK_RECALL = "adblock_recall";
    public static final String ADBLOCK_MATCH_SUCCESS = "adblock_match_success";
    /**
     * Single-token value with no underscores, so it cannot be split into stem and outcome.
     */
    public static final String TIMECHECKFAIL = "timecheckfail";
    public static final String ERROR_REFRESH= "error_refresh";

    public static final String SHARE = "share";
    public static final String DEV_LOCAL_PLAY = "研发_本地播放";
    /**
     * "navbar_changewindow_close" is also a prefix of the closeall keys below, so a startsWith
     * test on it matches "closeall", its success and its cancle variants as well.
     */
    public static final String NAVBAR_CHANGEWINDOW_CLOSE = "navbar_changewindow_close";
    /**
     * PAGE_NAVBAR_CLICK is a prefix of the six per-button keys; the windows key ends in an
     * uppercase W, "Windows".
     */
    public static final String PAGE_NAVBAR_CLICK = "page_navbar_click";
    public static final String PAGE_NAVBAR_CLICK_BACK = "page_navbar_click_back"; //底部导航栏点击后退
    public static final String PAGE_NAVBAR_CLICK_FORWARD = "page_navbar_click_forward"; //底部导航栏点击前进
    public static final String PAGE_NAVBAR_CLICK_HOME = "page_navbar_click_home"; //底部导航栏点击主页
    public static final String PAGE_NAVBAR_CLICK_WINDOWS = "page_navbar_click_Windows"; //底部导航栏点击window

    public static final String PAGE_NAVBAR_CLICK_MENU = "page_navbar_click_menu"; //底部导航栏点击menu
    public static final String PAGE_NAVBAR_CLICK_VOICE = "page_navbar_click_voice"; //底部导航栏点击语音
    /**
     * These values have no underscore, so they do not share a stem with the slip on and off
     * setting keys below.
     */
    public static final String SLIP_BACK = "slipback";
    public static final String SLIP_FORWARD = "slipforward";
    /**
     * SYSTEMPLAYER is a prefix of SYSTEMPLAYER_WEB.
     */
    public static final String SYSTEMPLAYER = "systemplayer";
    public static final String SYSTEMPLAYER_WEB = "systemplayer_web";

    /**
     * RECOMMENDPIC begins every key in this group and RECOMMENDPIC_SHORTCUT further down.
     * RECOMMENDPIC_USER is also a prefix of the user shortcut key, while the user and houtai
     * shortcut keys end in "_shortcut" but do not start with RECOMMENDPIC_SHORTCUT's value.
     */
    public static final String RECOMMENDPIC = "recommendpic";
    public static final String RECOMMENDPIC_USER = "recommendpic_user";
    public static final String RECOMMENDPIC_LONGPRESS = "recommendpic_longpress";
    public static final String RECOMMENDPIC_DELEATE = "recommendpic_deleate";
    public static final String RECOMMENDPIC_MOVE = "recommendpic_move";
    public static final String RECOMMENDPIC_USER_SHORTCUT = "recommendpic_user_shortcut";
    public static final String RECOMMENDPIC_HOUTAI_SHORTCUT = "recommendpic_houtai_shortcut";

    /**
     * The field names separate per-event and total variants, such as the hot-word show and
     * show-total keys; their values are distinct strings, so counting one never adds to the other.
     */
    public static final String SEARCH_BOX_HOT_WORD_SHOW = "搜索框热词显示";
    public static final String FIRST_LAUNCH_POPUP_SHOW_COUNT = "首次启动弹窗展示次数";
    public static final String TOOLBAR_HOT_WORD_SHOW = "工具栏热词显示";
    public static final String COUNTDOWN_RECEIVE_CLICK_COUNT = "倒计时领取点击次数";
    public static final String NATIVE_SEARCH_BOX = "原生搜索框";
    public static final String VOICE_SEARCH_RESULT_PAGE = "语音搜索结果页";
    public static final String HOURLY_RECEIVE_CLICK_COUNT = "整点领取点击次数";
    public static final String SEARCH_BOX_HOT_WORD_CLICK_TOTAL = "搜索框热词点击总次数";
    public static final String HOMEPAGE_TITLE = "首页";
    public static final String SEARCH_BOX_HOT_WORD_SHOW_TOTAL = "搜索框热词总显示次数";
    public static final String FIRST_LAUNCH_POPUP_CLICK_COUNT = "首次启动弹窗点击次数";
    /**
     * An ASCII key placed among the non-ASCII ones; its stem is RECOMMENDPIC.
     */
    public static final String RECOMMENDPIC_SHORTCUT = "recommendpic_shortcut";
    public static final String CLICK_ADBLOCK_DETAIL_COUNT = "点击广告拦截详情次数";
    public static final String CLICK_ACCOUNT_CANCEL_COUNT = "点击注销账号次数";
    public static final String SEARCH_BOX_HOT_WORD_CLICK = "搜索框热词点击";
    public static final String VOICE_INIT_FAIL = "语音初始化失败";
    public static final String VOICE_ENTRY = "语音入口";
    public static final String ADBLOCK_PAGE_COUNT = "拦截广告的网页数";
    public static final String DEV_ABNORMAL_EXIT = "研发_手浏非正常退出";
    public static final String VOICE_SEARCH_EXECUTE = "语音搜索执行";
    public static final String VOICE_RECOGNITION_FAIL = "语音识别失败";
    public static final String XINGQIU_APP_PARSE_DATA_ERROR = "星球app解析数据错误";


    /**
     * NAVBAR_CHANGEWINDOW is a prefix of all five window keys, and the closeall key is a prefix of
     * its success and cancle outcomes.
     */
    public static final String NAVBAR_CHANGEWINDOW = "navbar_changewindow";
    public static final String NAVBAR_CHANGEWINDOW_ADD = "navbar_changewindow_add";
    public static final String NAVBAR_CHANGEWINDOW_CLOSEALL = "navbar_changewindow_closeall";
    public static final String NAVBAR_CHANGEWINDOW_CLOSEALL_SUCCESS = "navbar_changewindow_closeall_success";
    public static final String NAVBAR_CHANGEWINDOW_CLOSEALL_CANCLE = "navbar_changewindow_closeall_cancle";

    /**
     * The tab-mark keys cover a success, a failure and a dismiss outcome under the "tabmark_"
     * stem.
     */
    public static final String TABMARK_SHOW_SUCCESS = "tabmark_show_success";
    public static final String TABMARK_LOTTI_SHOW_FAIL = "tabmark_lotti_show_fail";
    public static final String TABMARK_DISMISS = "tabmark_dismiss";

    public static final String OCPA_SUCCESS = "ocpa_success";

    /**
     * Novel keys share the "novel_" stem. NOVEL_BOOKSHELF_EDIT is a prefix of its selectAll,
     * deselectAll, delete and complete keys, and the PopDelete keys keep their uppercase letters.
     * NOVEL_HOME_BOOKSHELF_ITEM and NOVEL_BOOKSHELF_ITEM are different strings.
     */
    public static final String NOVEL_HOME_SEARCH = "novel_home_search";
    public static final String NOVEL_SEARCH_HOT_ITEM = "novel_search_hot_item";
    public static final String NOVEL_HOME_BOOKSHELF_ITEM = "novel_home_bookshelf_item";
    public static final String NOVEL_HOME_BOOKSHELF_MORE = "novel_home_bookshelf_more";
    public static final String NOVEL_BOOKSHELF_SEARCH = "novel_bookshelf_search";
    public static final String NOVEL_BOOKSHELF_EDIT = "novel_bookshelf_edit";
    public static final String NOVEL_BOOKSHELF_EDIT_SELECT_ALL = "novel_bookshelf_edit_selectAll";
    public static final String NOVEL_BOOKSHELF_EDIT_DESELECT_ALL = "novel_bookshelf_edit_deselectAll";
    public static final String NOVEL_BOOKSHELF_EDIT_DELETE = "novel_bookshelf_edit_delete";
    public static final String NOVEL_BOOKSHELF_EDIT_COMPLETE = "novel_bookshelf_edit_complete";
    public static final String NOVEL_BOOKSHELF_ITEM = "novel_bookshelf_item";
    public static final String NOVEL_BOOKSHELF_USER = "novel_bookshelf_user";
    public static final String NOVEL_BOOKSHELF_POPDELETE_DELETE = "novel_bookshelf_PopDelete_delete";
    public static final String NOVEL_BOOKSHELF_POPDELETE_CANCEL = "novel_bookshelf_PopDelete_cancel";
    public static final String NOVEL_BANNER = "novel_banner";
    public static final String NOVEL_HOT_ITEM = "novel_hot_item";
    public static final String NOVEL_HOT_MORE = "novel_hot_more";
    public static final String NOVEL_BOOKSHELF_EXPOSURE = "novel_bookshelf_exposure";
    public static final String NOVEL_FREE_ITEM = "novel_free_item";
    public static final String NOVEL_FREE_MORE = "novel_free_more";
    public static final String NOVEL_VIP_TAB = "novel_VIP_tab";
    public static final String NOVEL_RANKING_ITEM = "novel_ranking_item";
    public static final String NOVEL_RANKING_TAB = "novel_ranking_tab";
    public static final String NOVEL_PUBLISH_MORE = "novel_publish_more";
    public static final String NOVEL_PUBLISH_ITEM = "novel_publish_item";
    public static final String NOVEL_CATEGORIZE_TAB = "novel_categorize_tab";
    public static final String NOVEL_BOOKCITY_TAB = "novel_bookcity_tab";
    /**
     * Sits among the novel keys but its value is camelCase and does not start with "novel_", so a
     * prefix filter on that stem leaves it out.
     */
    public static final String SEARCH_EVENT_SET = "searchEventSet";
    public static final String NOVEL_END_ITEM  = "novel_end_item";
    public static final String NOVEL_END_MORE = "novel_end_more";
    public static final String NOVEL_SEARCH_SEARCH_ICON  = "novel_search_SearchIcon";
    public static final String NOVEL_SEARCH_HOT_CHANGE = "novel_search_hot_change";
    public static final String NOVEL_SEARCH_RECORD_ITEM = "novel_search_record_item";
    public static final String NOVEL_SEARCH_CANCEL = "novel_search_cancel";
    public static final String NOVEL_SEARCH_RECORD_EMPTY = "novel_search_record_empty";
    public static final String NOVEL_SEARCH_EXPOSURE = "novel_search_exposure";
    /**
     * "novel_male" is not a prefix of "novel_female", but a contains test for "male" matches both
     * values; compare whole values.
     */
    public static final String NOVEL_MALE = "novel_male";
    public static final String NOVEL_FEMALE = "novel_female";
    public static final String NOVEL_ZHUISHU = "novel_zhuishu";
    public static final String NOVEL_USER_LOGIN = "novel_user_login";
    public static final String NOVEL_LOGIN_SUCCESS = "novel_login_success";
    /**
     * The guide-page keys share the "guidepage_novel_" stem with show, click and skip outcomes.
     */
    public static final String GUIDEPAGE_NOVEL_SHOW = "guidepage_novel_show";
    public static final String GUIDEPAGE_NOVEL_CLICK = "guidepage_novel_click";
    public static final String GUIDEPAGE_NOVEL_SKIP = "guidepage_novel_skip";


    public static final String H5_INVITE = "h5_invite";
    public static final String DEEPLINK_SHORTVIDEO_BROWSER_DUMMY_REMOVED = null;
    /**
     * HOMEPAGE_ENTER is a prefix of its welcomepage, kaiping and other variants.
     */
    public static final String HOMEPAGE_ENTER = "homepage_enter";
    public static final String HOMEPAGE_ENTER_WELCOMEPAGE = "homepage_enter_welcomepage";
    public static final String HOMEPAGE_ENTER_KAIPING = "homepage_enter_kaiping";
    public static final String HOMEPAGE_ENTER_OTHER = "homepage_enter_other";

    public static final String ENTRY_PERSONAL_CLICK = "entry_personal_click";
    public static final String ENTRY_PERSONAL_APPEAR = "entry_personal_appear";
    /**
     * The two first-page error keys differ in wording order, get_data_error and data_parse_error,
     * so no common stem beyond "first_page_" selects both.
     */
    public static final String FIRST_PAGE_GET_DATA_ERROR = "first_page_get_data_error";
    public static final String FIRST_PAGE_DATA_PARSE_ERROR = "first_page_data_parse_error";

    /**
     * The appear and click keys use "search_" followed by a scope token; the app keys below share
     * "search_app_", with installOver in camelCase.
     */
    public static final String SEARCH_ALL_APPEAR = "search_all_appear";
    public static final String SEARCH_CATE_APPEAR = "search_cate_appear";
    public static final String SEARCH_ID_APPEAR = "search_id_appear";
    public static final String SEARCH_ALL_CLICK = "search_all_click";
    public static final String SEARCH_ID_CLICK = "search_id_click";
    public static final String SEARCH_APP_FINISH = "search_app_finish";
    public static final String SEARCH_APP_DOWNLOAD = "search_app_download";
    public static final String SEARCH_APP_INSTALLOVER = "search_app_installOver";
    public static final String SEARCH_APP_EXPOSURE = "search_app_exposure";

    /**
     * The more-results keys use camelCase tokens, moreNews and moreShortVideo.
     */
    public static final String SEARCH_MORENEWS_SHOW = "search_moreNews_show";
    public static final String SEARCH_MORENEWS_CLICK = "search_moreNews_click";
    public static final String SEARCH_MORESHORTVIDEO_SHOW = "search_moreShortVideo_show";
    public static final String SEARCH_MORESHORTVIDEO_CLICK = "search_moreShortVideo_click";

    // 搜索引擎自动切换
    public static final String SEARCHENGINE_AUTOCHANGE = "searchengine_autochange";

    /**
     * SEARCHHOT_APPEAR and SEARCHHOT_CLICK each prefix three source-specific keys; the request
     * keys exist only in source-specific form, with no plain request key.
     */
    public static final String SEARCHHOT_APPEAR = "searchhot_appear";
    public static final String SEARCHHOT_APPEAR_BAIDU = "searchhot_appear_baidu";
    public static final String SEARCHHOT_APPEAR_360MOBILE = "searchhot_appear_360mobile";
    public static final String SEARCHHOT_APPEAR_360PC = "searchhot_appear_360pc";
    public static final String SEARCHHOT_CLICK = "searchhot_click";
    public static final String SEARCHHOT_CLICK_BAIDU = "searchhot_click_baidu";
    public static final String SEARCHHOT_CLICK_360MOBILE = "searchhot_click_360mobile";
    public static final String SEARCHHOT_CLICK_360PC = "searchhot_click_360pc";
    public static final String SEARCHHOT_REQUEST_BAIDU = "searchhot_request_baidu";
    public static final String SEARCHHOT_REQUEST_360MOBILE = "searchhot_request_360mobile";
    public static final String SEARCHHOT_REQUEST_360PC = "searchhot_request_360pc";

    /**
     * Hot-board keys combine show or click with a page token, two by two.
     */
    public static final String HOTBOARD_SHOW_SEARCHPAGE = "hotboard_show_searchpage";
    public static final String HOTBOARD_CLICK_SEARCHPAGE = "hotboard_click_searchpage";
    public static final String HOTBOARD_SHOW_BRIEFVIDEO = "hotboard_show_briefvideo";
    public static final String HOTBOARD_CLICK_BRIEFVIDEO = "hotboard_click_briefvideo";

    /**
     * The bar click keys place the action at the end, so WEBSEARCH_BAR_CLICK's value is not a
     * prefix of the all, search, copy, share or size click keys.
     */
    public static final String WEBSEARCH_BAR_EXPOSURE = "websearch_bar_exposure";
    public static final String WEBSEARCH_BAR_CLICK = "websearch_bar_click";
    public static final String WEBSEARCH_BAR_ALL_CLICK = "websearch_bar_all_click";
    public static final String WEBSEARCH_BAR_SEARCH_CLICK = "websearch_bar_search_click";
    public static final String WEBSEARCH_BAR_COPY_CLICK = "websearch_bar_copy_click";
    public static final String WEBSEARCH_BAR_SHARE_CLICK = "websearch_bar_share_click";
    public static final String WEBSEARCH_BAR_SIZE_CLICK = "websearch_bar_size_click";

    /**
     * Each show or download prefix is also the start of its fail prefix, and
     * TOPPIC_DOWNLOAD_PREFIX also begins TOPPIC_DOWNLOAD_SUCC, so a startsWith test on the plain
     * prefix matches failure and success keys as well.
     */
    public static final String TOPPIC_SHOW_PREFIX = "toppic_show_";
    public static final String TOPPIC_SHOW_FAIL_PREFIX = "toppic_show_fail_";
    public static final String TOPPIC_DOWNLOAD_PREFIX = "toppic_download_";
    public static final String TOPPIC_DOWNLOAD_FAIL_PREFIX = "toppic_download_fail_";
    public static final String TOPPIC_DOWNLOAD_SUCC = "toppic_download_succ";

    /**
     * WEATHER_CITYREQUEST is a prefix of its success, fail and null outcomes,
     * WEATHER_LOCATIONREQUEST of its success and fail ones, and WEATHER_ADCLICK of the open, close
     * and further click keys.
     */
    public static final String WEATHER_CITYREQUEST = "weather_cityrequest";
    public static final String WEATHER_CITYREQUEST_SUCCESS = "weather_cityrequest_success";
    public static final String WEATHER_CITYREQUEST_FAIL = "weather_cityrequest_fail";
    public static final String WEATHER_CITYREQUEST_NULL = "weather_cityrequest_null";
    public static final String WEATHER_LOCATIONREQUEST = "weather_locationrequest";
    public static final String WEATHER_LOCATIONREQUEST_SUCCESS = "weather_locationrequest_success";
    public static final String WEATHER_LOCATIONREQUEST_FAIL = "weather_locationrequest_fail";
    public static final String WEATHER_ADSHOW = "weather_adshow";
    public static final String WEATHER_ADCLICK = "weather_adclick";
    public static final String WEATHER_ADCLICK_OPEN = "weather_adclick_open";
    public static final String WEATHER_ADCLICK_CLOSE = "weather_adclick_close";
    public static final String WEATHER_ADCLICK_XQLM = "weather_adclick_xqlm";
    public static final String WEATHER_ADCLICK_OWN_COMMERCIAL = "weather_adclick_2345commercial";
    /**
     * In the commercial request keys the source token comes last, after success or fail, so the
     * plain request key is not a prefix of its outcomes.
     */
    public static final String WEATHER_ADREQUEST_OWN_COMMERCIAL = "weather_adrequest_2345commercial";
    public static final String WEATHER_ADREQUEST_SUCCESS_OWN_COMMERCIAL = "weather_adrequest_success_2345commercial";
    public static final String WEATHER_ADREQUEST_FAIL_OWN_COMMERCIAL = "weather_adrequest_fail_2345commercial";
    public static final String XQLM_ON = "xqlm_on";

    /**
     * Settings keys share the "setting_" stem; slip and eye_safe come as on and off pairs, and
     * update has display and click keys.
     */
    public static final String SETTING_SEARCH = "setting_search";
    public static final String SETTING_FONTSIZE = "setting_fontsize";
    public static final String SETTING_BLOCKADS = "setting_blockads";
    public static final String SETTING_BROWSERUA = "setting_browserua";
    public static final String SETTING_BROWSERDEF = "setting_browserdef";
    public static final String SETTING_ROTATESCREEN = "setting_rotatescreen";
    public static final String SETTING_VOLUMEKEYS = "setting_volumekeys";
    public static final String SETTING_SLIP_ON = "setting_slip_on";
    public static final String SETTING_SLIP_OFF = "setting_slip_off";
    public static final String SETTING_EYE_SAFE_ON = "setting_eye_safe_on";
    public static final String SETTING_EYE_SAFE_OFF = "setting_eye_safe_off";
    public static final String SETTING_WIPECACHE = "setting_wipecache";
    public static final String SETTING_QUICKEXIT = "setting_quickexit";
    public static final String SETTING_RESTORATION = "setting_restoration";
    public static final String SETTING_GOVRECOMMEND = "setting_govrecommend";
    public static final String SETTING_FEEDBACK = "setting_feedback";
    public static final String SETTING_ABOUT = "setting_about";
    public static final String SETTING_UPDATE_DISPLAY = "setting_update_display";
    public static final String SETTING_UPDATE_CLICK = "setting_update_click";

    /**
     * Starts empty; final fixes only the reference, so any code with access can add or remove
     * entries, and get returns null for an absent id. Lookups box an int to Integer, and HashMap
     * keeps no order and no locking of its own.
     */
    public static final Map<Integer, String> EVENT_ID_NAMES = new HashMap<>();
}
