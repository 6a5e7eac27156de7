/*
 * Mutable holder for a URL together with count, offset, size and mode values. They are filled
 * through the constructors or the setters, with no validation.
 */
package com.beltemex.webview;

public class WebViewParams {
    public static final int TYPE_SECONDARY = 1;
    public static final int TYPE_PRIMARY = 2;
    private int count;
    private String url;
    private int offset;
    private int size;
    //webview的类型  1:二级 2:一级
    private int mode;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUrl(String s) {
        url = s;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public int getSize() {
        return size;
    }

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public WebViewParams(String s) {
        url = s;
    }

    /**
     * Here size and mode stay at the default 0, which matches neither TYPE constant until setMode
     * is called.
     */
    public WebViewParams(int i, String s, int a) {
        count = i;
        url = s;
        offset = a;
    }
}
