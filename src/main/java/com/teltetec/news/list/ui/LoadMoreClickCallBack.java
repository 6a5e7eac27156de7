/*
 * Single-method callback that hands over a list of moment id strings.
 */
package com.teltetec.news.list.ui;

import java.util.List;

public interface LoadMoreClickCallBack {
    public void onClick( List<String> momentIdList);
}
