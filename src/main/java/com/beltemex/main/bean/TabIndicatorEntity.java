/*
 * Immutable value for one task-centre indicator: title, label tag, link and type are set once in
 * the constructor and only read after that. Equality and hash both cover all four fields, so two
 * entries built from the same values are interchangeable as map keys or list members.
 */
package com.beltemex.main.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One indicator (sub page) of the task-centre tab. type 0 is the fixed task-centre entry.
 */
public class TabIndicatorEntity implements Serializable {
    private String title;
    private String labelTag;
    private String linkUrl;
    private int type;

    public TabIndicatorEntity(String title, String labelTag, String linkUrl, int type) {
        this.title = title;
        this.labelTag = labelTag;
        this.linkUrl = linkUrl;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getLabelTag() {
        return labelTag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TabIndicatorEntity)) return false;
        TabIndicatorEntity that = (TabIndicatorEntity) o;
        // Objects.equals lets null titles, tags or links match each other.
        return type == that.type && Objects.equals(title, that.title)
                && Objects.equals(labelTag, that.labelTag) && Objects.equals(linkUrl, that.linkUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, labelTag, linkUrl, type);
    }

    @Override
    public String toString() {
        // linkUrl is left out of the text, so two entries that differ only in their link print the
        // same.
        return "TabIndicatorEntity{" + title + ", " + labelTag + ", " + type + '}';
    }
}
