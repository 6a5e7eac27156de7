/*
 * Times launch stages. Each recordStep call stores how long the previous step lasted, keyed by
 * that step's name. Once the stored durations reach one fewer than the named steps, they are sent
 * as a statistics event and the state is reset, which also disables recording. addAdSteps adds two
 * ad stages and raises the required count. Because isSwitchOff returns true, recordStep and report
 * both return at once and nothing is recorded.
 */
package com.seltarel.light2345.baseservice.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;

import java.util.HashMap;

public class LaunchRecordUtil {

    public static final String PLACEHOLDER_VALUE = "qdsd";
    public static final String SWITCH_KEY = "launch_record_switch";
    public static final int STEP_APP_INIT = 0;
    public static final int STEP_SUB_APP_INIT = 1;
    public static final int STEP_AUTH_SUCCESS = 2;
    public static final int STEP_AD_REQUEST_OR_HOME = 3;
    public static final int STEP_AD_REQUEST_DONE = 4;
    public static final int STEP_AD_SHOW_END = 5;
    public static final int STEP_MAIN_INIT_DONE = 6;
    public static final int STEP_EMPTY = 7;

    /**
     * Maps step ids to names; ids without an entry, such as the ad steps before addAdSteps, map to
     * null.
     */
    private static SparseArray<String> stepNames = new SparseArray<>();

    // 开关是否关闭
    private static boolean disabled;

    private static final String TAG = "LaunchRecordUtil";
    private static HashMap<String, String> stepDurations = new HashMap<>();
    /**
     * Number of named steps: 6 by default (ids 0, 1, 2, 3, 6, 7), so a report fires after 5
     * durations; after addAdSteps it is 8, so 7 durations are needed.
     */
    private static int stepCount;
    private static String currentStep;
    private static long lastStepTime;

    public static long recordTimestamp;

    public static long recordDuration;

    static {
        stepNames.put(STEP_APP_INIT, "RealApplication初始化完成");
        stepNames.put(STEP_SUB_APP_INIT, "子Application初始化完成");
        stepNames.put(STEP_AUTH_SUCCESS, "授权成功");
        stepNames.put(STEP_AD_REQUEST_OR_HOME, "开始请求广告或者进入主页");
        stepNames.put(STEP_MAIN_INIT_DONE, "主页初始化完成");
        stepNames.put(STEP_EMPTY, "");

        stepCount = stepNames.size();
    }

    private static void report() {
        if (disabled || isSwitchOff()) {
            return;
        }
        StatisticsUtil.onEvent(CommonUtil.getApplication(), getFixedToken(), stepDurations);
        reset();
    }

    public static void recordStep(int step, String description) {
        if (disabled || isSwitchOff()) {
            return;
        }

        // An unnamed id yields null, which allNotEmpty treats as empty on the next call, so the
        // interval after that step is not stored.
        String stepStr = stepNames.get(step);

        // uptimeMillis is monotonic since boot, so durations are unaffected by wall-clock changes.
        long now = SystemClock.uptimeMillis();
        // The first call, or a call after reset or after a step with an empty or missing name,
        // only starts timing.
        if (allNotEmpty(currentStep)) {
            long stepDuration = now - lastStepTime;

            // Example: STEP_APP_INIT at 1000 ms, then STEP_SUB_APP_INIT at 1250 ms, stores "250"
            // under STEP_APP_INIT's name. Recording the same step twice overwrites its entry, so a
            // repeat does not bring the report closer.
            stepDurations.put(currentStep, String.valueOf(stepDuration));
        }

        currentStep = stepStr;
        lastStepTime = now;

        // The last named step only closes the previous interval, which is why the threshold is one
        // fewer than the step count.
        if (stepDurations.size() == stepCount - 1) {
            report();
        }
    }

    public static void recordStep(int step) {
        recordStep(step, "");
    }

    /**
     * Returns false for a null array or any null or empty element; an empty argument list returns
     * true.
     */
    public static boolean allNotEmpty(CharSequence... args) {
        if (args == null) {
            return false;
        }

        for (CharSequence s : args) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }

        return true;
    }

    public static void addAdSteps() {
        stepNames.put(STEP_AD_REQUEST_DONE, "广告请求完毕，开始展现");
        stepNames.put(STEP_AD_SHOW_END, "广告展示完毕，消失");
        stepCount = stepNames.size();
    }

    /**
     * Besides clearing state it sets disabled, and nothing in this class sets it back, so every
     * later recordStep returns immediately.
     */
    public static void reset() {
        disabled = true;
        stepDurations.clear();
        currentStep = "";
        lastStepTime = 0;
    }

    private static String getFixedToken() {
        return "qdsd#qdsd#qdsd#qdsd#qdsd";
    }

    // 记录开关固定为关闭
    private static boolean isSwitchOff() {
        return true;
    }
}
