/*
 * Groups the constants shared across the game zone code into nested interfaces, one per concern:
 * service URLs, statistics event keys, names of JavaScript functions called from Java and of Java
 * methods called from JavaScript, JSON and request parameter keys, result codes with ready-made
 * JSON bodies, intent and preference keys, game codes and fast-H5 config locations. Interface
 * fields are implicitly public static final and every value here is a literal, so each is a
 * compile-time constant that callers inline. A changed value therefore only takes effect in
 * callers that are recompiled.
 */
package com.galdetix.gamezonesdk;

public interface Constants {
    /**
     * Each URL spells out the same host as HOST_URL instead of building on it, so moving to
     * another host means editing every entry here and in FastH5.
     */
    interface Url {
        String HOST_URL = "https://www.games.example";
        String GET_REAL_GAME_URL = "https://www.games.example/amusement/externalApi/gameInfo";
        String PRELOAD_URL = "https://www.games.example/stargame/preload.html";
        String SERIES_GAME_LIST_URL = "https://www.games.example/amusement/externalApi/seriesGameList";
    }

    /**
     * Several keys join a page name, a '#' and a sub-key; for example, STATISTIC_SWITCH_GAME_DJ
     * "yxqhl#dj" is STATISTIC_PAGE_YXQHL, '#' and STATISTIC_ACTION_DJ. They are written as whole
     * literals, so renaming one piece does not update the keys that contain it.
     */
    interface EventDot {
        String STATISTIC_YXQHL_ERROR_NO_NET = "yxqhl#error##no_net";
        /**
         * Shares the "#error##no_net" suffix with the key above but has a deeplink prefix, so the
         * two no-network cases stay distinct keys.
         */
        String STATISTIC_DEEPLINK_ERROR_NO_NET = "deeplink_open#error##no_net";

        /**
         * Bare page and action names, which also appear inside the combined keys below.
         */
        String STATISTIC_PAGE_YXQHL = "yxqhl";
        String STATISTIC_ACTION_DJ = "dj";

        /*打开deeplink上报*/
        //点击deeplink，开始请求游戏列表
        String STATISTIC_DEEPLINK_OPEN_REQUEST = "deeplink_open#request";
        //游戏列表请求成功，进入游戏专区
        String STATISTIC_DEEPLINK_OPEN_ENTER = "deeplink_open#enter";
        //游戏列表请求失败，进入游戏专区首页
        String STATISTIC_DEEPLINK_OPEN_ERROR = "deeplink_open#request_error";

        /*专区相关上报*/
        //游戏列表dj点击
        String STATISTIC_SWITCH_GAME_DJ = "yxqhl#dj";
        //游戏列表dj游戏列表点击
        String STATISTIC_SWITCH_GAME_DJ_GAME = "yxqhl#dj##game";
        //游戏列表请求
        String STATISTIC_SWITCH_GAME_REQUEST = "yxqhl#request";
        //下拉
        String STATISTIC_REFRESH = "pulldown_refresh";

        //0个游戏
        String STATISTIC_ERROR_ZERO_LIST = "zero_list";
        //请求错误
        String STATISTIC_ERROR_ON_ERROR = "on_error";
        //网络异常
        String STATISTIC_NET_ERROR = "network_error_retry";
        //没有返回数据
        String STATISTIC_ERROR_NO_RESPONSE = "no_response";
        //没有游戏数据
        String STATISTIC_ERROR_NO_DATA = "no_data";
        //请求成功
        String STATISTIC_SWITCH_GAME_REQUEST_SUCCESS = "yxqhl#request_success";
        //请求错误
        String STATISTIC_SWITCH_GAME_REQUEST_ERROR = "yxqhl#request_error";

        /*退出时dj*/
        //退出专区
        String STATISTIC_SWITCH_GAME_DJ_EXIT = "tc";

        /*解析失败*/
        String STATISTIC_ERROR_PARSE_ERROR = "parse_error";

        /*支持游戏画廊跳转*/
        //支持游戏画廊跳转
        String STATISTIC_SWITCH_GAME_SUPPORT = "yxqhl#support";

        /*deeplink_invalid_data*/
        //无效预加载
        String STATISTIC_ERROR_DEEPLINK_INVALID_DATA = "deeplink_invalid_data";


        /*弹窗上报*/
        //展示
        String STATISTIC_DEEPLINK_SHOW_ERROR = "deeplink_show_error";

        //打点开始
        String REWARD_VIDEO_STATUS = "reward_video_status";
        //打点关闭
        String REWARD_VIDEO_CANCEL = "reward_video_cancel";

    }

    /**
     * Names of JavaScript functions that Java invokes in the page; the compiler cannot check that
     * the page defines a function with the name a value holds.
     */
    interface JavaCallJSMethod {
        /**
         * 奖励视频通知
         */
        String NOTIFY_REWARD_VIDEO_STATUS = "notifyRewardVideoStatus";
        /**
         *  将点赚按钮所属页的appName上传，通知是否显示或隐藏点赚按钮
         */
        String SYNC_TRIAL_CENTER_INFO = "syncTrialCenterInfo";

        /**
         * 截图出现第一次调用的时候
         */
        String INIT_PAGE = "initPage";

        /**
         * DownloadProgress holds the two marker values used for completion and error.
         */
        String DOWNLOAD_PROGRESS = "downloadProgress";
        /**
         * 分享结果
         */
        String SHARE_CALLBACK = "shareCallback";

        String BACK_HANDLE = "backHandle";

        /**
         * 唤醒H5点赚按钮
         */
        String JS_CALL_JAVA_NOTIFY_BTN_CLICK = "notifyNativeCoinBtnClick";
        String JS_CALL_JAVA_NOTIFY_DIALOG_ERROR = "notifyNativeCoinDialogError";

        /**
         * 授权回调
         */
        String NOTIFY_WX_AUTHORIZE_RESULT = "notifyAuthorizeResult";

        /**
         * 页面暂停
         */
        String ON_PAUSE = "onPause";


    }

    /**
     * Keys of the JSON parameters exchanged with the page; CODE is spelled the same as the "code"
     * field inside ResultCode's ready-made JSON strings.
     */
    interface JavaCallParams {
        /**
         * params 的key
         */
        String TYPE = "type";
        String CONTENT = "content";
        String CODE = "code";
        String MSG = "msg";

        String DATA = "data";
        String DECODE = "decode";
        String ENCODE = "encode";

        /**
         * 是否是小屏
         */
        String IS_SAMLL_SCREEN = "isSmallScreen";

        /**
         * 授权普通信息
         */
        String WX_NICK = "wxNick";
        String WX_HEAD_IMAGE_URL = "wxHeadImageUrl";
    }


    /**
     * Integer codes and pre-built JSON bodies; where both forms exist they carry the same number,
     * so changing a code means editing both. For example, RESPONSE_SERVER_ERROR holds 416 like
     * RET_ERROR_OTHER_EXCEPTION, and RESPONSE_METHOD_CALL_ERROR holds 411 like
     * RET_ERROR_METHOD_FAIL, while RESPONSE_UN_LOGIN's 400 has no int counterpart.
     */
    interface ResultCode {

        /**
         * 200 is the only code here without a RET_ERROR prefix; every other int constant in this
         * interface is an error code.
         */
        int OK = 200;
        /**
         * The success body is just OK's 200 in a "code" field, with no message or data.
         */
        String SIMPLE_RESPONSE = "{\"code\":200}";
        String RESPONSE_MSG_SUCCESS = "success";
        /**
         * The switch-close and not-support messages go with RET_ERROR_SWITCH_CLOSE 202 and
         * RET_ERROR_NOT_SUPPORT 201 below.
         */
        String RESPONSE_MSG_SWITCH_CLOSE = "switch_close";
        String RESPONSE_MSG_NOT_SUPPORT = "not_support";


        int RET_ERROR_NOT_SUPPORT = 201;
        int RET_ERROR_SWITCH_CLOSE = 202;


        /**
         * All integer codes here are distinct but not listed in numeric order (402 and 409 come
         * before 401 and 405), so scan the whole interface before taking a new number.
         */
        int RET_ERROR_NET_DISCONNECTED = 409;
        int RET_ERROR_LAUNCH_FAILED = 402;

        //默认错误码
        int RET_ERROR_OTHER = 500;
        //方法错误
        String RESPONSE_CAN_NOT_FIND_METHOD = "{\"code\":404}";
        int RET_ERROR_CAN_NOT_FIND_METHOD = 404;

        //返回键错误
        String RESPONSE_CANNOT_BACK = "{\"code\":422}";
        int RET_ERROR_NOT_HANDLE_BACK = 422;

        //服务器错误
        String RESPONSE_SERVER_ERROR = "{\"code\":416}";
        /**
         * This constant carries 416 for the server-error body; the separate default code is
         * RET_ERROR_OTHER with 500.
         */
        int RET_ERROR_OTHER_EXCEPTION = 416;

        //未登录
        String RESPONSE_UN_LOGIN = "{\"code\":400}";

        //方法执行错误
        String RESPONSE_METHOD_CALL_ERROR = "{\"code\":411}";


        //wxapi 相关

        /**
         * 请求参数错误
         */
        int RET_ERROR_PARAMS_INVALID = 405;
        /**
         * 微信未安装
         */
        int RET_ERROR_NOT_INSTALL_WX = 401;
        /**
         * 请求的页面相关信息错误
         */
        int RET_ERROR_CAN_NOT_FIND_APP = 406;
        /**
         * 跳转第三方应用失败
         */
        int RET_ERROR_APP_START_FAIL = 408;
        /**
         * appName对应的app未安装
         */
        int RET_ERROR_APP_NOT_INSTALLED = 407;

        /**
         * 方法执行错误
         */
        int RET_ERROR_METHOD_FAIL = 411;

        /**
         * 图片下载失败
         */
        int RET_ERROR_DOWNLOAD_IMAGE = 412;

        /**
         * 保存图片失败
         */
        int RET_ERROR_SAVE_IMAGE = 413;

        /**
         * 无sd卡权限
         */
        int RET_ERROR_NO_SD_PERMISSION = 414;

        /**
         * 没有等待执行回调的方法
         */
        int RET_ERROR_NOT_WAITING = 421;

        /**
         * 不能弹窗安装dialog
         */
        int RET_ERROR_CAN_NOT_SHOW_INSTALL_DIALOG = 423;

        /**
         * 扫二维码失败
         */
        int RET_ERROR_SCAN_RESULT = 417;

        /**
         * 未授权 入口方Activity 就是登录界面 或者 wx授权
         */
        int RET_ERROR_NO_WX_AUTHORIZE = 424;
        /**
         * 微信授权失败
         */
        int RET_ERROR_WX_AUTHORIZE_FAIL = 425;
        /**
         * 取消微信授权
         */
        int RET_ERROR_WX_AUTHORIZE_CANCEL = 426;
    }

    /**
     * 手势设置
     */
    interface Gesture {
        /**
         * 手势可用
         */
        int GESTURE_ENABLE = 1;
        /**
         * 手势不可用
         */
        int GESTURE_DISABLE = 2;

    }

    /**
     * 返回按钮的类型
     */
    interface BackStyle {
        /**
         * 无返回按钮
         */
        int NO_BACK_BUTTON = 0;
        /**
         * 左侧返回按钮
         */
        int LEFT_BACK_BUTTON = 1;
        /**
         * 右侧返回按钮,右侧返回按钮，点击显示为关闭
         */
        int RIGHT_BACK_BUTTON = 2;
    }

    /**
     * 全屏模式
     */
    interface FullScreenMode {
        /**
         * 不全屏
         */
        int NO_FULLSCREEN = 0;
        /**
         * 状态栏区域，布局的颜色同手机本身的状态栏颜色完全相同
         */
        int FULLSCREEN = 2;
    }

    /**
     * Url 的config配置
     */
    interface OpenUrlNewWindowParams {
        /**
         * 是否有标题栏
         */
        int HAS_TITLE_BAR = 1;
        /**
         * 是否全屏：状态栏区域，布局的颜色同手机本身的状态栏颜色完全相同
         */
        int FULLSCREEN = 1;
        /**
         * configStatusBarCover.当FullScreen=2|3时，statusBarCover=1时：
         * 标题栏铺满状态栏，沉浸式
         * 标题栏为状态下面，背景图统一，字体白色
         */
        int STATUS_BAR_COVER = 1;

        /**
         * 导航栏的底色
         */
        int DEEP_BAR_COLOR = 0;

    }


    /**
     * Two marker values: 100 for completion and the negative -1 for an error.
     */
    interface DownloadProgress {
        /**
         * 下载完成
         */
        int DOWNLOAD_COMPLETE = 100;
        /**
         * 下载出错
         */
        int DOWNLOAD_ERROR = -1;
    }

    /**
     * 点击按钮弹出的视频广告各个事件的回调状态名称
     */
    interface NotifyRewardVideoStatus {
        /**
         * 请求广告成功
         */
        String ON_AD_SUCCESS = "onAdSuccess";
        /**
         * 请求广告失败
         */
        String ON_AD_FAIL = "onAdFail";
        /**
         * 广告播放完毕
         */
        String ON_VIDEO_AD_FINISH = "onVideoAdFinish";
        /**
         * 开始播放广告
         */
        String ON_VIDEO_AD_START_PLAY = "onVideoAdStartPlay";
        /**
         * 关闭广告
         */
        String ON_AD_CLOSE = "onAdClose";
        /**
         * 点击广告
         */
        String ON_AD_CLICK = "onAdClick";
    }

    /**
     * 请求的参数
     */
    interface RequestParam {
        /**
         * VISITOR_ID is "visitorId" here but "visitor_id" in SpKey.KEY_VISITOR_ID, so the request
         * name and the stored key must not be swapped. GAME_CODE and EXTRA_DATA have the same
         * spelling as the IntentKey constants, and HOST_CHANNEL matches
         * JSCallJavaMethodName.KEY_JSON_PARAMS_HOST_CHANNEL.
         */
        String VISITOR_ID = "visitorId";
        String APP_VERSION = "appVersion";
        String SDK_VERSION = "sdkVersion";
        String ANDROID_VERSION = "androidVersion";
        String GAME_CODE = "gameCode";
        String COOKIE_I = "cookieI";
        String EXTRA_DATA = "extraData";
        /**
         * PASS_ID is all lower case ("passid"), unlike the camel-case names around it, so keep its
         * exact spelling.
         */
        String PASS_ID = "passid";
        String HOST_CHANNEL = "hostChannel";
    }

    interface HostForNoTitleShow {
        //包含该host的链接不显示title
        String HOST_MOBADS = "mobads";
        String HOST_MAGIC2345 = "magic2345";
        String HOST_GAME = "game";
        String HOST_HTTP = "http";
    }

    /**
     * Holds the names of Java methods the page can call, together with the JSON keys "method" and
     * "params" and the other key names used with them.
     */
    interface JSCallJavaMethodName {
        //切换游戏逻辑
        String JS_CALL_JAVA_SWITCH_GAME = "jsCallJavaSwitchGame";

        /**
         * JS_CALL_JAVA_GET_APP_VERSION_CODE and JS_CALL_JAVA_APP_VERSION_CODE hold the same
         * string, so comparing an incoming name against either gives the same answer.
         */
        String JS_CALL_JAVA_GET_APP_VERSION_CODE = "jsCallJavaAppVersionCode";
        String JS_CALL_JAVA_APP_VERSION_CODE = "jsCallJavaAppVersionCode";

        /**
         * 获取又盟电话和UA
         */
        String JS_CALL_JAVA_GET_DEVICE_INFO = "jsCallJavaGetDeviceInfo";

        String JS_CALL_JAVA_HANDLE_BACK = "jsCallJavaHandleBack";

        String JS_CALL_JAVA_LISTEN_BACK = "jsCallJavaListenBack";

        String JS_CALL_JAVA_GESTURE_CONTROL = "jsCallJavaGestureControl";

        String JS_CALL_JAVA_RELOGIN = "jsCallJavaReLogin";

        String JS_CALL_JAVA_GET_USER_INFO = "jsCallJavaUserInfo";

        String JS_CALL_JAVA_GET_STEP_DATA = "jsCallJavaGetStepData";

        String JS_CALL_JAVA_START_ACTIVITY = "jsCallJavaStartActivity";

        String JS_CALL_JAVA_NEW_START_ACTIVITY = "jsCallJavaNewStartActivity";
        /**
         * 查询应用是否安装
         */
        String JS_CALL_JAVA_QUERY_APP = "jsCallJavaQueryAPP";

        /**
         * 跨应用跳转
         */
        String JS_CALL_JAVA_JUMP_DEEPLINK = "jsCallJavaJumpDeepLink";
        /**
         * 关闭wbview
         */
        String JS_CALL_JAVA_CLOSE_WEBVIEW = "jsCallJavaCloseWebview";

        /**
         * 跳转主页
         */
        String HANDLE_START_APP_HOME_ACTIVITY = "handleStartAPPHomeActivity";


        /**
         * Json Key
         */
        String KEY_JSON_METHOD_NAME = "method";
        /**
         * Key names are compared as exact strings, so "isShow", "isAddMask" and the others must be
         * spelled and cased exactly as the page sends them.
         */
        String KEY_JSON_PARAMS_NAME = "params";
        String KEY_JSON_PARAMS_IS_SHOW = "isShow";
        String KEY_JSON_PARAMS_ADD_MASK = "isAddMask";
        String KEY_JSON_PARAMS_DEEPLINK_URL = "deeplinkUrl";
        String KEY_JSON_PARAMS_HOST_CHANNEL = "hostChannel";


        /**
         * JS 调用
         */
        //选择拉起逻辑
        String METHOD_ACTIVE_PULL = "jsCallJavaActivePull";
        //是否是小屏
        String METHOD_IS_SMALL_SCREEN = "jsCallJavaIsSmallScreen";
        //隐藏等待弹窗
        String METHOD_HIDE_LOADING = "jsCallJavaHideLoading";
        //copy
        String METHOD_COPY = "jsCallJavaCopy";

        String JS_CALL_JAVA_SHOW_SERIES_GAME = "jsCallJavaShowSeriesGame";

        /**
         * 点赚：是否要显示点赚按钮
         */
        String METHOD_TRIAL_CENTER_INFO = "jsCallJavaTrialCenterInfo";
        String JS_CALL_JAVA_SHARE = "jsCallJavaShare";

        /**
         * 微信授权
         */
        String METHOD_GO_WX_AUTHORIZE = "jsCallJavaWxAuthorize";


        String JS_CALL_JAVA_BASE64 = "jsCallJavaBase64";


        String JS_CALL_JAVA_GET_HOST_CHANNEL = "jsCallJavaGetHostChannel";
    }

    /**
     * JsBridgeInterface 的一些公共变量
     */
    interface IntentKey {
        /**
         * 跳转游戏界面的区分游戏的包名
         */
        String GAME_CODE = "gameCode";
        /**
         * 跳转游戏界面的区分游戏的URL
         */
        String GAME_URL = "gameUrl";
        /**
         * 跳转游戏界面的区分游戏的额外的数据
         */
        String EXTRA_DATA = "extraData";

        /**
         * Each extra key must be spelled the same where an intent extra is put and where it is
         * read.
         */
        String IS_FORCE_LOGIN = "isForceLogin";

        String UI_DATA = "uiData";
    }

    /**
     * SP var key
     */
    interface SpKey {
        /**
         * 区分用户的唯一标识key
         */
        String KEY_VISITOR_ID = "visitor_id";
    }

    /**
     * 游戏原包名
     * 2345zy_walk， 2345zy_orchard ，2345zy_farm
     */
    interface DefaultGameCode {
        String ZY_ORCHARD = "2345zy_orchard";
        //庄园
        String ZY_FARM = "2345zy_farm";
        //趣赚走路APP
        String ZY_WALK = "2345zy_walk";
        //渔场
        String ZY_AQUAFARM = "2345zy_aquafarm";

        String ZY_TURN_TABLE_V2 = "2345zy_turntablev2";
    }

    /**
     * asset 的快速H5的配置
     */
    interface FastH5 {
        /**
         * Both config locations sit on the same host as Url.HOST_URL and are written out in full;
         * ASSETS_PATHS is a name under assets, not a URL.
         */
        String H5_URL = "https://www.games.example/h5/app-config.json";
        String GAME_CENTER_URL = "https://www.games.example/gamecenter/app-config.json";

        String ASSETS_PATHS = "gameZoneFastH5";
    }
}
