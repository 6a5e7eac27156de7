/*
 * Host-side container that places a news content fragment as its child in a single FrameLayout and
 * forwards the host's visibility changes and refresh requests to it. The content is given through
 * newInstance. After recreation, it is found again in the child fragment manager by the
 * container's view id. Forwarding only happens when the content implements IStarNewsFragment;
 * otherwise these calls do nothing.
 */
package com.teltetec.pluginsdk.plugin.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teltetec.news.list.ui.IStarNewsFragment;

/**
 * 宿主页面里放新闻内容页的容器: 内容页作为子页面放在这里, 宿主的显示状态和刷新交给它
 */
public class ContainerFragment extends Fragment {

    /**
     * Generated once per process and shared by every container; each container has its own child
     * fragment manager, so the id only needs to be unique inside its own view.
     */
    private static final int CONTENT_ID = View.generateViewId();

    private Fragment mContentFragment;

    public static ContainerFragment newInstance(Fragment contentFragment) {
        ContainerFragment fragment = new ContainerFragment();
        // Held only in a field, not in arguments, so after the system recreates the fragment it is
        // null and onViewCreated looks the child up instead.
        fragment.mContentFragment = contentFragment;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTENT_ID);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContentFragment == null) {
            mContentFragment = getChildFragmentManager().findFragmentById(CONTENT_ID);
        } else if (!mContentFragment.isAdded()) {
            // Adds the child at once, even after state was saved, so the content exists as soon as
            // the view does.
            getChildFragmentManager().beginTransaction().replace(CONTENT_ID, mContentFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * 推荐开关变化后: 内容页重新加载当前频道
     */
    public void refreshData() {
        refreshCurrentNewsList();
    }

    public void refreshCurrentNewsList() {
        if (mContentFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mContentFragment).refreshCurrentNewsList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mContentFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mContentFragment).onHiddenChangedFromParent(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mContentFragment instanceof IStarNewsFragment) {
            ((IStarNewsFragment) mContentFragment).setUserVisibleHintFromParent(isVisibleToUser);
        }
    }
}
