package com.beltemex.search.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * The hot-word api's data: the display config and the words.
 */
@NotProguard
public class HotWordData {
    public HotWordConfig config;
    public List<HotWord> list;
}
