package com.teltetec.media.entity;

import java.io.Serializable;

/**
 * What the player plays: the media address and the title shown over it.
 */
public class DataSource implements Serializable {

    private String data;
    private String title;

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
