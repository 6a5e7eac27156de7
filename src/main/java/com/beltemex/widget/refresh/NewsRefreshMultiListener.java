package com.beltemex.widget.refresh;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.lang.ref.WeakReference;

/**
 * Drag and state listener of a feed page's refresh layout. It holds the page weakly; a refresh that
 * starts while the page is detached (its request never reaches a view) is ended at once.
 */
public class NewsRefreshMultiListener extends SimpleMultiListener {

    private final WeakReference<Fragment> pageRef;

    public NewsRefreshMultiListener(Fragment page) {
        pageRef = new WeakReference<>(page);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Fragment page = pageRef.get();
        if (newState == RefreshState.Refreshing && (page == null || !page.isAdded())) {
            refreshLayout.finishRefresh(false);
        }
    }
}
