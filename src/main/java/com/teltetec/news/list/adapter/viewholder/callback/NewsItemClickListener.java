package com.teltetec.news.list.adapter.viewholder.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * A list listener for pages that only act on an item's click (the video page's recommendations):
 * the other events of OnNewsListListener are taken and left alone.
 */
public abstract class NewsItemClickListener<T> implements OnNewsListListener<T> {

    @Override
    public abstract void onItemClick(View view, T model, int pos);

    @Override
    public void onItemHorizontalClick(View view, T model, int pos) {
    }

    @Override
    public void onModuleMoreClick(View view, T model, int pos) {
    }

    @Override
    public void onShareClick(View view, T data, int position, Drawable icon) {
    }

    @Override
    public void onExposureView(LinearLayoutManager manager, List<INewsItemModel> listModel) {
    }

    @Override
    public void onJokeLikeClick(INewsItemModel model, int pos, boolean isCancel) {
    }

    @Override
    public void onJokeUnLikeClick(INewsItemModel model, int pos, boolean isCancel) {
    }

    @Override
    public void onUnLikeClick(View view, T model, int position) {
    }
}
