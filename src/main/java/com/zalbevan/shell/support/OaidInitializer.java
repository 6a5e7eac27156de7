/*
 * Starts OAID setup through WlbOAIDUtils on newer Android versions, ignoring the result and any
 * error.
 */
package com.zalbevan.shell.support;

import android.app.Application;

import com.pelvivia.util.WlbOAIDUtils;
import com.pelvivia.util.WlbUtilities;

/**
 * 负责 OAID SDK 初始化。
 */
public class OaidInitializer {

    /**
     * 初始化 OAID SDK，Android 10 以上适用，失败时仅打印堆栈，不阻断主流程。
     *
     * @param application 宿主 Application
     */
    public static void initOaid(Application application) {
        try {
            // Skipped on older versions or if setup already ran, so repeated init calls do not
            // start it twice.
            if (WlbUtilities.ATLEAST_API_29 && !WlbOAIDUtils.hasInited()) {
                WlbOAIDUtils.initOaid(application,
                        new WlbOAIDUtils.OAIDInitListener() {
                            @Override
                            public void onOaidInited(boolean supported, String oaid) {
                            }
                        },
                        5);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
