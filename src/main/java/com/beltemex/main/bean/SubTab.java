package com.beltemex.main.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A sub tab (child label) of a main tab.
 */
public class SubTab implements Serializable {
    public int type;
    public String name;
    public String tag;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubTab)) return false;
        SubTab subTab = (SubTab) o;
        return type == subTab.type && Objects.equals(name, subTab.name) && Objects.equals(tag, subTab.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, tag);
    }
}
