/*
 * Defines detail page kinds, each paired with an int code that getType returns; push news uses 1.
 */
package com.teltetec.news.detailpage.pushnews;

import com.teltetec.utils.INoProGuard;

public enum PageType implements INoProGuard {
    PUSH_NEWS(1);
    
    private int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
