/*
 * Gives fragments a fixed setup order: onCreate parses arguments, runs afterParseArgs and stamps a
 * time tag before calling the superclass; onCreateView stores the subclass's content view;
 * onActivityCreated then calls initView and init on that view. Back and key hooks return false
 * unless overridden.
 */
package com.teltetec.news.list.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


/**
 * 资讯列表-碎片-基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 内容View
     */
    protected View mContentView;

    /**
     * onCreate中生成
     */
    private String mTimeTag;

    /**
     * 这个可以用来在每个Fragment中都添加一个唯一标识
     *
     * @return 标识串
     */
    public String getTimeTag() {
        return mTimeTag;
    }

    /**
     * 解析参数
     *
     * @param arguments 参数
     */
    protected void onParseArgs(@NonNull Bundle arguments) {

    }

    /**
     * 在解析参数后执行的操作
     * 注意:这时还没有加载view,如需操作view,请使用{@link #init}
     */
    protected void afterParseArgs() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If providerContentView returned null, both initView and init are skipped.
        if (mContentView != null) {
            initView(mContentView, savedInstanceState);
            init();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Parsing happens only when arguments were supplied, but afterParseArgs runs either way,
        // before super.onCreate.
        if (getArguments() != null) {
            onParseArgs(getArguments());
        }
        afterParseArgs();
        // Uses milliseconds since the epoch, so two fragments created in the same millisecond get
        // equal tags.
        mTimeTag = String.valueOf(System.currentTimeMillis());
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so onActivityCreated can hand this same view to initView.
        mContentView = providerContentView(inflater, container, savedInstanceState);
        return mContentView;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected abstract View providerContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化View的配置,在onActivityCreated中执行
     *
     * @param savedInstanceState bundle对象
     * @param contentView        内容视图
     */
    protected abstract void initView(View contentView, @Nullable Bundle savedInstanceState);

    /**
     * 初始化数据,控件与数据绑定,为控件取值等
     */
    protected abstract void init();

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
