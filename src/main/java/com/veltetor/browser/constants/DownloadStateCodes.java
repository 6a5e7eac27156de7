/*
 * Defines integer codes 0 through 22 for the states a download can be shown in, from idle and
 * connecting through paused, failed, completed and unknown, plus one helper that classifies a
 * code. The codes are plain ints, so any int can be passed where a state is expected, and nothing
 * here checks the range.
 */
package com.veltetor.browser.constants;

public class DownloadStateCodes {
    public static final int stateIdle = 0;
    public static final int stateStarting = 1;
    public static final int stateConnecting = 2;
    public static final int stateDownloading = 3;
    public static final int stateResuming = 4;
    public static final int stateVerifying = 5;
    public static final int stateNone = 6; //没有状态的
    public static final int stateProgress = 7;//默认进度显示中状态

    public static final int statePaused = 8;
    public static final int stateConfirm = 9; //需要用户确认的
    public static final int stateQueued = 10;//下载进入等待的
    public static final int stateWaiting = 11;
    public static final int stateSaving = 12; //文件存储的
    public static final int stateRenaming = 13;
    public static final int stateOpening = 14;//打开文件的
    public static final int stateFailed = 15; //错误的
    public static final int stateCancelled = 16; //取消的
    public static final int stateReplaceApp = 17;//替换app
    public static final int stateRetrying = 18;//重试

    public static final int stateFinishing = 19;
    public static final int stateInstalled = 20;//已安装
    public static final int stateCompleted = 21;//完成的
    public static final int stateUnknown = 22;//未知的

    /**
     * Returns true for stateReplaceApp (17) alone; any other value, including stateCompleted (21)
     * and stateFailed (15), returns false.
     */
    public static boolean isTerminalState(int state) {
        return state == stateReplaceApp;
    }

}
