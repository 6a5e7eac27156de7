/*
 * Pairs a view and a presenter for a jokes feed. The presenter fetches the feed for a given news
 * module and reports exposure, click and back events, and it inherits the IReport methods. The
 * view receives either the fetched item list or an error message.
 */
package com.teltetec.news.list.contact;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beltemex.report.IReport;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.mvp.IPresenter;
import com.teltetec.news.list.mvp.IView;

import java.util.List;

public interface JokesFeedContract {

    interface View extends IView<Presenter> {

        /**
         * Receives the items in the model type that the exposure and click reporting methods also
         * take.
         */
        void onFetchJokesFeed(List<INewsItemModel> list);

        void onFetchJokesFeedError(String message);
    }

    interface Presenter extends IPresenter<View>, IReport {

        void getJokesFeed(String newsModule);

        /**
         * 触发上报曝光，取出来不需要上报曝光的数据
         * 然后再把传进来的数据进行赋值
         *
         * @param linearLayoutManager
         * @param mAdapter
         * @param itemModel
         */
        void exposureItemModels(final LinearLayoutManager linearLayoutManager,
                                final BaseAdapter<INewsItemModel> mAdapter, INewsItemModel itemModel);

        void reportBack(INewsItemModel newsItemModel, long readTime, int appendExpose);

        /**
         * 点击上报
         *
         * @param model
         */
        void reportClick(INewsItemModel model, INewsItemModel firstModel, int type);

    }
}
