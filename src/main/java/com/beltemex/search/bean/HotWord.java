package com.beltemex.search.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * One hot search word as the hot-word api sends it and the search store keeps it.
 */
@NotProguard
public class HotWord {
    public String hotWord;
    public String hintImg;
    public int index;
    public int clicked;
    public String databox;
    /** Day the word was clicked, read back from the clicked-word table. */
    public String timeString;
}
