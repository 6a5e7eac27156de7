/*
 * The constructor starts a fetch only when hasChannel is false, and every later fetch comes
 * through reload. Each request carries the media id and the city that LocalChannelHelper returns
 * at that moment, so a reload after a city change asks for the new city's channel. Of the channels
 * returned, only the first is used.
 */
package com.teltetec.news.list.presenter;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.teltetec.news.list.api.ChannelService;
import com.teltetec.news.list.bean.channel.ChannelBean;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.local.LocalChannelHelper;
import com.teltetec.news.list.view.INewsSingleChannelView;

import java.util.List;

/**
 * A feed page shown on its own (no channel strip): when it came without a channel, its channel is
 * fetched for the media id (V2/ApiNews/getChannel) and handed to the page; a failure shows the
 * page's error view, from where reload() tries again.
 */
public class SingleChannelPresenter {

    private final String mediaId;
    private final INewsSingleChannelView view;
    private final ChannelService channelService;

    public SingleChannelPresenter(String mediaId, boolean hasChannel, INewsSingleChannelView view) {
        this.mediaId = mediaId;
        this.view = view;
        // The service is created once and reused by every reload.
        channelService = NewsApiCreator.getInstance().create(ChannelService.class);
        if (!hasChannel) {
            reload();
        }
    }

    public void reload() {
        channelService.fetchSingleChannel(NewsRequestParams.buildMediaCityParams(mediaId, LocalChannelHelper.getCurrentCity()))
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean response) {
                        List<ChannelNewsDataModel> channels = null;
                        if (response != null && response.data != null && response.data.newsChannel != null) {
                            channels = response.data.newsChannel.data;
                        }
                        // A missing level, an empty list or a null first entry all show the same
                        // error page as a network failure. For example, the data [null, channelB]
                        // shows the error page even though channelB is present.
                        if (channels == null || channels.isEmpty() || channels.get(0) == null) {
                            view.onShowErrorPage();
                        } else {
                            view.onRefreshSingleChannelNews(channels.get(0));
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // Nothing retries on its own; another attempt waits for the view to call
                        // reload.
                        view.onShowErrorPage();
                    }
                });
    }
}
