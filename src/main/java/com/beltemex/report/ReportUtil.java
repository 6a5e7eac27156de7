package com.beltemex.report;

import android.graphics.Rect;
import android.view.View;

import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.search.bean.HotWord;
import com.teltetec.news.detailpage.pushnews.PushNewsData;

import java.util.HashMap;
import java.util.Map;

/**
 * Report helpers for hot words and view exposure.
 */
public class ReportUtil {

    /**
     * The group a report item is counted in when its caller names none.
     */
    public static final String DEFAULT_GROUP_ID = "default";

    /**
     * Reports a hot word: type 37 shown, 38 clicked; source is where the word came from.
     */
    public static void reportHotWord(int type, HotWord word, int source) {
        if (word == null) {
            return;
        }
        Map<String, String> props = new HashMap<>();
        props.put("type", String.valueOf(type));
        props.put("source", String.valueOf(source));
        props.put("word", word.hotWord);
        props.put("databox", word.databox);
        NewsAnalytics.onPropEvent("hotword_report", props);
    }

    /**
     * Percent (0 to 100) of the view's area that is on screen.
     */
    public static int getVisiblePercent(View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return (int) (100L * rect.width() * rect.height() / ((long) view.getWidth() * view.getHeight()));
    }

    /**
     * Reports that a push for the given media was tapped.
     */
    public static void reportPushClick(String mediaId, PushNewsData data) {
        reportPush("push_click", mediaId, data);
    }

    /**
     * Reports that a push for the given media arrived.
     */
    public static void reportPushArrive(String mediaId, PushNewsData data) {
        reportPush("push_arrive", mediaId, data);
    }

    private static void reportPush(String event, String mediaId, PushNewsData data) {
        if (data == null) {
            return;
        }
        Map<String, String> props = new HashMap<>();
        props.put("mediaId", mediaId);
        props.put("openType", data.openType);
        props.put("databox", data.dataBox);
        props.put("sdkDataBox", data.sdkDataBox);
        NewsAnalytics.onPropEvent(event, props);
    }
}
