/*
 * Callback with separate hooks for a click and for cancelling.
 */
package com.teltetec.news.list.dialog;

/**
 *手机号码弹窗点击接口
 */
public interface MobileClickListener {
    void onClick();

    void onCancel();
}
