package com.teltetec.news.list.utils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.utils.GifUtil;
import com.teltetec.news.list.adapter.GifAdapter;
import com.teltetec.news.list.adapter.JokesFeedImageItemAdapter;
import com.teltetec.news.list.bean.news.JokesImageModel;

/**
 * Plays the GIFs of a jokes feed one row at a time: the first visible row whose picture grid
 * (the view with gridId) holds GIFs plays them in turn; when that row leaves the screen its GIFs
 * stop and the next visible row with GIFs starts.
 */
public class GifPlayHelper {

    private final int gridId;
    private RecyclerView playingGrid;

    public GifPlayHelper(int gridId) {
        this.gridId = gridId;
    }

    /**
     * Starts the first visible row with GIFs.
     */
    public void startAutoPlay(RecyclerView feed) {
        if (feed == null || !(feed.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) feed.getLayoutManager();
        playFirstVisible(feed, manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
    }

    /**
     * When the feed stops: the playing row keeps playing while it is on screen, else the first
     * visible row with GIFs takes over.
     */
    public void onScrollIdle(RecyclerView feed, int newState, int firstPosition, int lastPosition) {
        if (feed == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (playingGrid != null && playingGrid.isAttachedToWindow() && playingGrid.isShown()) {
            return;
        }
        stopGif();
        playFirstVisible(feed, firstPosition, lastPosition);
    }

    /**
     * While the feed scrolls: a playing row that has left the screen stops.
     */
    public void onScroll() {
        if (playingGrid != null && !playingGrid.isAttachedToWindow()) {
            stopGif();
        }
    }

    /**
     * Plays the GIFs of one picture grid, from the picture at position on.
     */
    public void playGif(View view, int position) {
        RecyclerView grid = findGrid(view);
        if (grid == null) {
            return;
        }
        if (grid != playingGrid) {
            stopGif();
        }
        playingGrid = grid;
        ((GifAdapter) grid.getAdapter()).preloadNext(position - 1);
    }

    /**
     * Stops the GIFs of the playing row.
     */
    public void stopGif() {
        RecyclerView grid = playingGrid;
        playingGrid = null;
        if (grid == null) {
            return;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            stopImages(grid.getChildAt(i));
        }
    }

    private void stopImages(View view) {
        if (view instanceof ImageView) {
            GifUtil.stop(((ImageView) view).getDrawable());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stopImages(group.getChildAt(i));
            }
        }
    }

    private void playFirstVisible(RecyclerView feed, int firstPosition, int lastPosition) {
        if (firstPosition < 0) {
            return;
        }
        for (int position = firstPosition; position <= lastPosition; position++) {
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                continue;
            }
            RecyclerView grid = findGrid(holder.itemView.findViewById(gridId));
            if (grid != null && hasGifImage((GifAdapter) grid.getAdapter())) {
                playGif(grid, 0);
                return;
            }
        }
    }

    private static boolean hasGifImage(GifAdapter gifAdapter) {
        if (!(gifAdapter instanceof JokesFeedImageItemAdapter)) {
            return gifAdapter.hasGif();
        }
        JokesFeedImageItemAdapter adapter = (JokesFeedImageItemAdapter) gifAdapter;
        for (JokesImageModel image : adapter.getDataList()) {
            if (image != null && image.isGif()) {
                return true;
            }
        }
        return false;
    }

    private RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GifAdapter) {
            return (RecyclerView) view;
        }
        if (view != null) {
            View grid = view.findViewById(gridId);
            if (grid instanceof RecyclerView && ((RecyclerView) grid).getAdapter() instanceof GifAdapter) {
                return (RecyclerView) grid;
            }
        }
        return null;
    }
}
