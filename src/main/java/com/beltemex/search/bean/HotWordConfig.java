package com.beltemex.search.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * Hot-word display config, cached as json under "search_hot_word_config".
 */
@NotProguard
public class HotWordConfig {
    /** 1 turns hot words on. */
    public int openHotWord;
    /** 1 shows the hot word whole, 2 only the part before " | ", else the default hint. */
    public int showNum;
    /** Flip interval of the search bar, in ms. */
    public long displayTime;
    public String defaultHint;

    public boolean hasOpenHotWord() {
        return openHotWord == 1;
    }

    public int getShowNum() {
        return showNum;
    }
}
