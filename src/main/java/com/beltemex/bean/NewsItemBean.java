package com.beltemex.bean;

import java.io.Serializable;

/**
 * One news entry as the server lists it: its type, id, report data, and the item itself as JSON
 * in content (parsed by type).
 */
public class NewsItemBean implements Serializable {
    public int newsType;
    public String newsId;
    public String content;
    public BaseNewsBean.ReportInfo report;
}
