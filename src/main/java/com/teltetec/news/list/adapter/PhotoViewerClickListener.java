/*
 * Opens the full-screen photo viewer when a jokes grid image is tapped. It first notifies the item
 * callback, then builds a photo list from all images of the news item, not just the tapped one,
 * with the tapped position as the start index. It records a click event and starts the viewer with
 * the serialized bean and a PhotoViewerListener that pauses and resumes feed GIFs.
 */
package com.teltetec.news.list.adapter;

import android.content.Context;
import android.view.View;

import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;
import com.beltemex.widget.photoviewer.ui.PhotoViewerActivity;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.detailpage.PhotoViewerCallback;
import com.teltetec.news.list.bean.news.JokesImageModel;

import java.util.ArrayList;
import java.util.List;

class PhotoViewerClickListener implements View.OnClickListener {
    final JokesFeedImageItemAdapter adapter;
    final BaseViewHolder holder;
    final int position;

    PhotoViewerClickListener(JokesFeedImageItemAdapter apt, BaseViewHolder hdr, int pos) {
        adapter = apt;
        holder = hdr;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            adapter.callback.onJokesItemClick(holder.itemView, adapter.newsModel);
        }
        PhotoViewerBean bean = new PhotoViewerBean();
        List<PhotoBean> photos = new ArrayList<>();
        // Bind attaches this listener only when newsModel and its jokes info are present, which
        // this loop relies on.
        for (JokesImageModel imageModel : adapter.newsModel.iGetJokesInfo().imgList) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.imageUrl = imageModel.imgUrl;
            photoBean.isGif = imageModel.isGif();
            photoBean.isLongPic = imageModel.isPiiic();
            photos.add(photoBean);
        }
        bean.photoList = photos;
        bean.databox = adapter.newsModel.iGetDataBox();
        bean.newsId = adapter.newsModel.iGetNewsId();
        bean.sdkDatabox = adapter.newsModel.iGetSdkDataBox();
        bean.position = position;
        // The event describes the tapped photo; an out-of-range position sends null instead.
        NewsAnalytics.onEvent("viewpic_click", PhotoViewerCallback.getStatisticsParam(
                position >= 0 && position < photos.size() ? photos.get(position) : null));
        Context context;
        // The callback's activity is preferred for starting the viewer; otherwise the cell view's
        // context is used.
        if (adapter.callback != null && adapter.callback.getActivity() != null) {
            context = adapter.callback.getActivity();
        } else {
            context = holder.itemView.getContext();
        }
        PhotoViewerActivity.start(context,
                JsonUtils.toJsonOrNull(bean), "dz",
                new PhotoViewerListener(this), adapter.newsModel.iGetDataBox(),
                adapter.newsModel.iGetSdkDataBox());
    }
}
