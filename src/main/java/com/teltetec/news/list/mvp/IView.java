/*
 * Contract for a view that supplies its own presenter.
 */
package com.teltetec.news.list.mvp;

public interface IView<T extends IPresenter> {

    /**
     * 加载Presenter
     */
    T loadPresenter();

}
