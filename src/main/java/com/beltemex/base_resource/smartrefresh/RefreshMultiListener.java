/*
 * Adapts SmartRefresh's full OnMultiListener contract to the narrower IMultiListener. Every
 * header, refresh, load-more and state callback is accepted and ignored. Footer movement is the
 * only event passed on, and it is reduced to the footer, the dragging flag and the percent, so the
 * offset and height arguments are dropped.
 */
package com.beltemex.base_resource.smartrefresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.lang.ref.WeakReference;

/**
 * 多功能监听器，只把底部拖动事件转发给弱引用持有的 {@link IMultiListener}
 */
public class RefreshMultiListener implements OnMultiListener {

    /**
     * Because the reference is weak, this adapter does not keep the target alive. After the target
     * is collected, footer events simply stop being forwarded, with no error raised.
     */
    private WeakReference<IMultiListener> listenerRef;

    public RefreshMultiListener(IMultiListener listener) {
        // A null listener gives a reference whose get() returns null, so every forwarded call
        // becomes a no-op.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        // This guard runs on each footer move. The percent value is passed through unchanged, so
        // any scaling is up to the receiver.
        if(listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onFooterMoving(footer, isDragging, percent);
        }
    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }
}
