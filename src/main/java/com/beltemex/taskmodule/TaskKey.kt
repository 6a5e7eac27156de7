/*
 * Gathers the string constants used around tasks: key names, event names, and the short values
 * reported alongside those events, such as finish categories, list-failure reasons and login
 * states. The interface has no abstract members and everything lives in its companion object, so
 * callers read the values as TaskKey.NAME and never implement the type. The strings are grouped
 * only by neighbouring doc comments rather than by nested types, so values in different groups can
 * collide: 'on_error' and 'readdura' each appear under two different names.
 */
package com.beltemex.taskmodule

/**
 * 与记录task 相关的配置key及其对应的常量值
 */
interface TaskKey {
    /**
     * Every entry is a const val, so Kotlin inlines the literal into each call site at compile
     * time. A changed value has no effect on already built code that referenced it until that code
     * is recompiled. Because several entries hold identical text, a receiver that matches on the
     * string alone cannot tell which constant produced it, so new values should be checked against
     * the existing ones before they are added.
     */
    companion object {

        /**
         * 宿主是否不支持任务
         */
        const val HOST_NO_SUPPORT_TASK = "host_no_support_task"

        /**
         * 阅读任务单条最大点击数，任务的单条数据做限制
         */
        const val MAX_PROGRESS_SINGLE_MAX = "max_progress_single_max"

        /**
         * 阅读任务未登录最大点击数
         */
        const val MAX_PROGRESS_NO_LOGIN = "max_progress_no_login"

        /**
         * 阅读任务最大点击数
         */
        const val READ_TASK_MAX_PROGRESS = "read_task_max_progress"

        /**
         * 小视频任务最大点击数
         */
        const val SMALL_VIDEO_TASK_MAX_PROGRESS = "small_video_task_max_progress"

        /**
         * 长视频任务最大点击数
         */
        const val VIDEO_TASK_MAX_PROGRESS = "video_task_max_progress"

        /**
         * CPC 阅读奖励视图位置 X
         */
        const val KEY_CPC_READ_REWARD_VIEW_PISTION_X = "key_cpc_read_reward_view_position_x"

        /**
         * CPC 阅读奖励视图位置 Y
         */
        const val KEY_CPC_READ_REWARD_VIEW_PISTION_Y = "key_cpc_read_reward_view_position_y"

        /**
         * 阅读奖励视图位置 X
         */
        const val KEY_READ_REWARD_VIEW_PISTION_X = "key_read_reward_view_position_x"

        /**
         * 阅读奖励视图位置 Y
         */
        const val KEY_READ_REWARD_VIEW_PISTION_Y = "key_read_reward_view_position_y"

        /**
         * 走马灯双倍奖励
         */
        const val NEWS2345_DOUBLE_REWARD = "double_reward"

        /**
         * 走马灯是否开启
         */
        const val NEWS2345_CHANGE = "change"

        /**
         * 走马灯开启配置 -- sdk 广告位
         */
        const val NEWS2345_CHANGE_SDK = "sdk"

        /**
         * 走马灯开启配置 -- 营业位
         */
        const val NEWS2345_CHANGE_COMMERCIAL = "commercial"

        /**
         * 走马灯初始化失败错误码
         */
        const val NEWS2345_WHEEL_INIT_FAIL = "wheel_init_fail"

        /**
         * master_close : 走马灯总开关关闭
         * no_task_existed : 没有进任务列表页面，任务的计时不存在
         * is_user_banned : 用户被禁止参与agent和动态任务
         */
        const val NEWS2345_WHEEL_INIT_FAIL_MASTER_CLOSE = "master_close"
        /**
         * This is one of three sibling reason strings covered by the doc comment above. The three
         * hold different text, so a reported reason maps back to exactly one of them, unlike the
         * duplicated pairs elsewhere in this object.
         */
        const val NEWS2345_WHEEL_INIT_FAIL_NO_TASK_EXISTED = "no_task_existed"
        /**
         * The reason values in this group are bare snake_case words with no shared prefix, so
         * their uniqueness rests only on the chosen text. The later count-limit and invalid-from
         * reasons follow the same pattern.
         */
        const val NEWS2345_WHEEL_INIT_FAIL_IS_USER_BANNED = "is_user_banned"

        /**
         * 走马灯初始化失败错误码 -- 达到最大奖励次数
         */
        const val NEWS2345_WHEEL_INIT_FAIL_REACH_COUNT_LIMIT = "reach_count_limit"

        /**
         * 走马灯初始化失败错误码 -- 非法的 from
         */
        const val NEWS2345_WHEEL_INIT_FAIL_INVALID_FROM = "invalid_from"

        /**
         * 页面埋点-任务悬浮球点击
         */
        const val NEWS_2345_TASK_CIRCLE_CLICK = "task_circle_click"

        /**
         * 页面埋点-任务悬浮球登录态
         */
        const val NEWS_2345_TASK_CIRCLE_CLICK_LOGIN = "login"

        /**
         * 页面埋点-任务悬浮球未登录态
         */
        const val NEWS_2345_TASK_CIRCLE_CLICK_UNLOGIN = "unlogin"

        /**
         * 页面埋点-新手金币页
         */
        const val NEWS_2345_PAGE_XINSHOU_SHOW = "page_xinshou_show"

        /**
         * 页面埋点-新手金币页-点击翻倍领取按钮
         */
        const val NEWS_2345_PAGE_XINSHOU_CLICK = "page_xinshou_click"

        /**
         * 页面埋点-金币弹窗
         */
        const val NEWS_2345_PAGE_JINBITC_SHOW = "page_jinbitc_show"

        /**
         * 页面埋点-金币弹窗-点击我知道了
         */
        const val NEWS_2345_PAGE_JINBITC_CLICK = "page_jinbitc_click"

        /**
         * 任务弹窗上限提示
         */
        const val NEWS_2345_TASK_SCJLTC_SHOW = "task_scjltc_show"

        /**
         * 任务完成埋点上报事件id
         */
        const val NEWS_2345_TASK_FINISH = "task_finish"

        /**
         * 计算list任务总完成数量，上报task_finish事件
         */
        const val NEWS_2345_TASK_FINISH_LIST = "list"

        /**
         * 阅读任务完成数量，上报task_finish事件
         */
        const val NEWS_2345_TASK_FINISH_READ = "read"

        /**
         * 阅读时长任务完成数量，上报task_finish事件
         */
        const val NEWS_2345_TASK_FINISH_READDURA = "readdura"


        /**
         * 视频时长任务完成数量，上报task_finish事件
         */
        const val NEWS_2345_TASK_FINISH_VIDEO = "video"


        /**
         * 小视频时长任务完成数量，上报task_finish事件
         */
        const val NEWS_2345_TASK_FINISH_SMALL_VIDEO = "smallvideo"


        /**
         * 官方红包数量统计，上报task_finish事件
         */
        const val NEWS_2345_TASK_GFHONGBAO = "gfhongbao"


        /**
         * 推送新闻阅读数量，上报task_finish事件
         */
        const val NEWS_2345_TASK_FINISH_PUSH_NEWS = "readtuisong"


        /**
         * 任务列表请求错误
         */
        const val NEWS_2345_TASK_LIST_FAIL = "task_list_fail"

        /**
         * 网络出错，但是状态码非0
         */
        const val NEWS_2345_TASK_LIST_FAIL_ERROR_STAT = "error_stat"

        /**
         * 网络出错，统计针对返回体为空
         */
        const val NEWS_2345_TASK_LIST_FAIL_ON_ERROR = "on_error"

        /**
         *  网络请求出错，这里针对rx直接抛错
         */
        const val NEWS_2345_TASK_LIST_ERROR_ON_ERROR = "on_error"

        /**
         * 以下分别代码错误原因
         * null 返回体为空
         * no_data 数据为空 code ！= 0,但是没有 msg 字段返回
         * no_bean 数据解析异常
         */
        const val NEWS_2345_TASK_LIST_FAIL_NULL = "null"
        /**
         * This is the second of the three list-failure reasons documented above. Its value differs
         * from the 'on_error' and 'error_stat' strings used for the other list-failure cases, so
         * these outcomes stay distinguishable when compared as text.
         */
        const val NEWS_2345_TASK_LIST_FAIL_NO_DATA = "no_data"
        /**
         * This is the last list-failure reason. Across the six list-failure constants there are
         * only five distinct strings: error_stat, on_error (held by two names), null, no_data and
         * no_bean. A receiver can therefore separate five outcomes, not six.
         */
        const val NEWS_2345_TASK_LIST_FAIL_NO_BEAN = "no_bean"

        /**
         * 阅读新闻任务错误上报埋点
         */
        const val NEWS_2345_TASK_READ_ERROR = "task_read_error"


        /**
         * 视频任务错误上报埋点
         */
        const val NEWS_2345_TASK_VIDEO_ERROR = "task_video_error"


        /**
         * 小视频任务错误上报埋点
         */
        const val NEWS_2345_TASK_SMALL_VIDEO_ERROR = "task_smallvideo_error_"

        /**
         * 推送新闻任务错误上报埋点
         */
        const val NEWS_2345_TASK_PUSH_NEWS = "task_readtuisong_error"

        /**
         * 阅读时长上报  readdura
         */
        const val NEWS_2345_READ_DURATION = "readdura"

        /**
         * 短视频时长   videodura 上报
         */
        const val NEWS_2345_SHORT_VIDEO_DURATION = "videodura"


        /**
         * 小视频 smallvideodura   上报
         */
        const val NEWS_2345_SMALL_VIDEO_DURATION = "smallvideodura"

        /**
         * 任务奖励
         */
        const val NEWS_2345_TASK_REWARD = "task_reward"

        /**
         * 是否显示阅读任务引导
         */
        const val KEY_SHOW_DETAIL_READ_TASK_GUIDE = "key_detail_read_task_guide"
    }
}
