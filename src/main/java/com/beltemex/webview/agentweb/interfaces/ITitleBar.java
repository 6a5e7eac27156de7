package com.beltemex.webview.agentweb.interfaces;

/**
 * A host that shows the page's title.
 */
public interface ITitleBar {
    void setTitle(String title);
}
