package com.beltemex.absservice.http.news;

/**
 * Paths of the big-data report endpoints on the news API host.
 */
public class BigDataPaths {
    public static final String BIG_DATA_PATH = "v2/apiReport/bigData";
}
