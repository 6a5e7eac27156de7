/*
 * Ties the presenter's lifetime to the fragment: the subclass's loadPresenter result is bound to
 * this view once arguments are parsed during onCreate, and unbound in onDestroy.
 */
package com.teltetec.news.list.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.teltetec.news.list.mvp.IPresenter;
import com.teltetec.news.list.mvp.IView;

/**
 * 资讯列表-碎片-基类
 */
public abstract class AbstractNewsBaseFragment<T extends IPresenter> extends BaseFragment implements IView<T> {
    protected T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 在解析参数后加载并绑定Presenter
     * 注意:这时还没有加载view,如需操作view,请使用{@link #init}
     */
    @Override
    protected void afterParseArgs() {
        mPresenter = loadPresenter();
        mPresenter.bind(this);
    }

    @Override
    public void onDestroy() {
        // Relies on afterParseArgs having set mPresenter during onCreate; unbinding runs before
        // the superclass teardown.
        mPresenter.unbind();
        super.onDestroy();
    }
}
