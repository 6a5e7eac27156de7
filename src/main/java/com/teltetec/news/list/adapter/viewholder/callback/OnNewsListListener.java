package com.teltetec.news.list.adapter.viewholder.callback;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * Description:新闻列表视图holder回调
 */
public interface OnNewsListListener<T> {
    /**
     * item点击事件
     *
     * @param view  View
     * @param model INewsItemModel
     * @param pos   int
     */
    void onItemClick(View view, T model, int pos);

    /**
     * item横向列表点击事件
     *
     * @param view  View
     * @param model INewsItemModel
     * @param pos   指定模块在整个信息流中位置
     */
    void onItemHorizontalClick(View view, T model, int pos);

    /**
     * 查看更多按钮点击事件
     *
     * @param view  View
     * @param model INewsItemModel
     * @param pos   int
     */
    void onModuleMoreClick(View view, T model, int pos);

    /**
     * VideoViewHolder passes the more icon as view, and data may be null here.
     */
    // Only video rows send these three; listeners of other rows need not handle them.
    default void onMoreClick(View view, T data, int position) {
    }

    /**
     * VideoViewHolder calls this only when a like is added, not when one is removed.
     */
    default void onPraiseClick(View view, T model, int pos) {
    }

    /**
     * icon may be null; VideoViewHolder always passes null.
     */
    void onShareClick(View view, T data, int position, Drawable icon);

    /**
     * VideoViewHolder passes the player container as view, whichever control was tapped.
     */
    default void onVideoEnterDetail(View view, T model, int pos) {
    }

    void onExposureView(LinearLayoutManager manager, List<INewsItemModel> listModel);

    /**
     * 段子喜欢模块样式，喜欢点击
     */
    void onJokeLikeClick(INewsItemModel model, int pos, boolean isCancel);

    /**
     * 段子喜欢模块样式，不喜欢点击
     */
    void onJokeUnLikeClick(INewsItemModel model, int pos, boolean isCancel);

    /**
     * 不感兴趣
     */
    void onUnLikeClick(View view, T model, int position);
}
