/*
 * A WebView that reports scroll changes to any number of listeners, reports content-height changes
 * to a single listener, and can be locked against scrolling. It keeps the chrome and view clients
 * it is given, so its getters return them. Height changes are detected on each draw by comparing
 * against the last height seen.
 */
package com.teltetec.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class BrowserWebView extends WebView{

    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private List<ScrollListener> scrollListeners;
    private ContentHeightListener contentHeightListener;
    private boolean destroyed = false;
    private int lastContentHeight = 0;
    private boolean scrollable = true;

    public BrowserWebView(Context context) {
        super(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates the list on first use and skips null and already-added listeners, so a listener is
     * called once per scroll however often it is added.
     */
    public void addScrollListener(ScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<ScrollListener>();
        }
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * lastContentHeight starts at 0, so the first draw with non-zero content fires the listener.
     * After that it fires only when the height differs from the previous draw, e.g. 0 to 1200
     * fires but 1200 to 1200 does not. The stored height updates even when no listener is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentHeight() != lastContentHeight) {
            lastContentHeight = getContentHeight();
            if (contentHeightListener != null) {
                contentHeightListener.onContentHeightChanged(getContentHeight());
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            for (ScrollListener item : scrollListeners) {
                if (item != null) {
                    item.onScrolled(l, t, oldl, oldt);
                }
            }
        }
    }

    /**
     * With scrolling disabled, returns false without calling super, so no over-scroll is applied.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if(scrollable){
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }else{
            return false;
        }
    }

    /**
     * With scrolling disabled, every scroll request is replaced by one to (0, 0), so the view
     * snaps back to the top-left corner.
     */
    @Override
    public void scrollTo(int x, int y) {
        if(scrollable){
            super.scrollTo(x, y);
        }else {
            super.scrollTo(0,0);
        }
    }

    /**
     * Takes effect on the next overScrollBy or scrollTo call and does not itself move the current
     * scroll position.
     */
    public void setCanScoll(boolean flag){
        this.scrollable=flag;
    }

    public void setContentChangeListener(ContentHeightListener listener) {
        contentHeightListener = listener;
    }

    /**
     * Stores the client before passing it on so getWebChromeClient can return it.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client);
    }

    public interface ContentHeightListener {
        void onContentHeightChanged(int newHeight);
    }

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

}
