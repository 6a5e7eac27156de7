package com.veltetor.slsearch.helper;

/**
 * Whether the url-entry page shows its hot-word board: when the search page has hot words.
 */
public class HotBoardHelper {
    public static boolean isHotBoardEnabled() {
        return !HotWordsManager.getHotWords(0, 1).isEmpty();
    }
}
