/*
 * Callbacks that a web-based news detail screen implements so the page-loading code can drive it:
 * URL loads and reloads, page finish, showing and hiding the error page, progress, request
 * interception, full-screen custom views, touches, title and scroll changes, and closing the
 * screen.
 */
package com.teltetec.news.detailpage.view;

import android.view.MotionEvent;
import android.view.View;

import com.teltetec.news.list.model.INewsItemModel;

/**
 * 新闻详情页接口
 */
public interface INewsDetailView {
    INewsItemModel getCurrentNewsItemModel();

    /**
     * 页面加载新的url
     *
     * @param url 新的url
     */
    void onLoadUrl(String url);

    /**
     * 页面加载完成
     */
    void onPageFinish();

    void hideErrorPage();

    void showErrorPage(String url, String originUrl);

    void closeActivity();

    /**
     * msgType says what kind of progress event this is.
     */
    void onProgressChange(int newProgress, int msgType);

    void shouldInterceptRequest(String url);

    void onShowCustomView(View view);

    void onHideCustomView();

    boolean onWebViewTouchEvent(View view, MotionEvent event);

    void onReceiveTitle(String title, String origin);

    void onScrollChanged(int x, int y, int scrollX, int scrollY);

    void onReLoadUrl(String url);
}
