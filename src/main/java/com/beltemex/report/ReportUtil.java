package com.beltemex.report;

import android.graphics.Rect;
import android.view.View;

import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.search.bean.HotWord;

import java.util.HashMap;
import java.util.Map;

/**
 * Report helpers for hot words and view exposure.
 */
public class ReportUtil {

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
}
