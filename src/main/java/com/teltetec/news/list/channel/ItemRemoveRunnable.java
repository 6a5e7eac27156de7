/*
 * Finishes a channel move after its flight. It removes the snapshot from the overlay. Then,
 * depending on the type of the source grid, it makes the receiving adapter's last item visible
 * again and tells the source adapter its removal animation ended. Finally it clears isAnimating so
 * taps are accepted again.
 */
package com.teltetec.news.list.channel;

import android.widget.GridView;

import com.teltetec.news.list.channel.widget.DragGridView;

class ItemRemoveRunnable implements Runnable {
    final ItemAnimationListener listener;

    ItemRemoveRunnable(ItemAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.group.removeView(listener.view);
        GridView targetGridView = listener.gridView;

        if (targetGridView != null && targetGridView instanceof DragGridView) {
            listener.fragment.unselectedAdapter.setLastItemVisible(true);
            listener.fragment.unselectedAdapter.notifyDataSetChanged();
            listener.fragment.selectedAdapter.onRemoveAnimationEnd();
        } else {
            listener.fragment.selectedAdapter.setLastItemVisible(true);
            listener.fragment.selectedAdapter.notifyDataSetChanged();
            listener.fragment.unselectedAdapter.onRemoveAnimationEnd();
        }
        listener.fragment.isAnimating = false;
    }
}
