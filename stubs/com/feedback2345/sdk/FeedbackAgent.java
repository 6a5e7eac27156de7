/*
 * Stand-in for the maker's feedback SDK (outside code, not served): its feedback page and upload
 * are not rebuilt, so starting a feedback shows nothing.
 */
package com.feedback2345.sdk;

import android.app.Application;
import android.content.Context;

public class FeedbackAgent {

    public static void init(Application app, boolean debug) {
    }

    public static void startFeedback(Context context, String title, String info) {
    }
}
