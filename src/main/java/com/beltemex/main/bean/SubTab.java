/*
 * Serializable value type for one child label; two sub tabs are equal when type, title and
 * lableTag all match.
 */
package com.beltemex.main.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A sub tab (child label) of a main tab.
 */
public class SubTab implements Serializable {
    public int type;
    public String title;
    public String lableTag;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubTab)) return false;
        SubTab subTab = (SubTab) o;
        // Objects.equals lets null titles or tags match each other, and hashCode uses the same
        // three fields, so equal sub tabs hash alike.
        return type == subTab.type && Objects.equals(title, subTab.title) && Objects.equals(lableTag, subTab.lableTag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, lableTag);
    }
}
