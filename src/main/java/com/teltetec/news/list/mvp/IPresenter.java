/*
 * Lifecycle contract for a presenter: bind to a view, then unbind from it.
 */
package com.teltetec.news.list.mvp;

public interface IPresenter<T extends IView> {

    /**
     * 和界面绑定
     */
    void bind(T view);

    /**
     * 和界面解绑
     */
    void unbind();
}
