/*
 * Watches a snapshot's flight between the two channel grids. It sets the fragment's isAnimating
 * flag when the flight starts. When the flight ends, it posts an ItemRemoveRunnable to the main
 * thread, which removes the snapshot and reveals the moved item. gridView holds the grid the item
 * came from, and group is the overlay that holds the snapshot.
 */
package com.teltetec.news.list.channel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

class ItemAnimationListener implements Animation.AnimationListener {
    final ChannelFragment fragment;
    final ViewGroup group;
    final View view;
    final GridView gridView;

    ItemAnimationListener(ChannelFragment fragment, ViewGroup group, View view, GridView gridView) {
        this.fragment = fragment;
        this.group = group;
        this.view = view;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.isAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler(Looper.getMainLooper()).post(new ItemRemoveRunnable(this));

    }
}
