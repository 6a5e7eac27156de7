/*
 * Data of a hot-words answer: the version tag and the words that HotWordsManager.save caches.
 */
package com.veltetor.slsearch.bean;

import java.util.List;

public class HotWordsDataModel {
    public String version;
    public List<HotWordsEntity> list;
}
