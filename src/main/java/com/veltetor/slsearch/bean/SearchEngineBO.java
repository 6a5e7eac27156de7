package com.veltetor.slsearch.bean;

/**
 * A search engine: its code, name, icon and search url (the words go at its end).
 */
public class SearchEngineBO {
    public String code;
    public String name;
    public String img;
    public String url;
}
