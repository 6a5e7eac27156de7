/*
 * Detail-screen activity reached through an ARouter route. Its public fields are filled from
 * intent extras by ARouter injection, then copied into a fixed IDetailModel that is passed to
 * DetailPresenter, which loads the detail content. A new intent replaces the stored one, is
 * injected again and builds a fresh model. Back presses go to the presenter.
 */
package com.teltetec.news.detailpage.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.R;
import com.teltetec.news.detailpage.DetailPresenter;
import com.teltetec.news.detailpage.model.IDetailModel;
import com.teltetec.news.list.model.INewsItemModel;

@Route(path = "/activity/searchResult")
public class StarNewsDetailActivity extends BaseActivity {

    private DetailPresenter detailPresenter;
    /**
     * Extra names are shared with the ARouter injector, which reads exactly these strings.
     */
    public static final String DETAIL_FROM_KEY = "detail_from";
    public static final String DETAIL_OPEN_TYPE_KEY = "detail_open_type";
    public static final String MEDIA_ID_KEY = "media_id";
    public static final String SEARCH_WORD_KEY = "list_search_word";
    public static final String NEWS_DETAIL_ID_KEY = "detail_news_detail_id"; //传递新闻ID
    public static final String CHANNEL_TYPE_KEY = "channel_type";
    public static final String CHANNEL_CITY_NAME_KEY = "channel_city_name";

    /**
     * Sent through the app-local broadcast manager each time this activity initialises; this class
     * does not register a receiver for it.
     */
    public static final String FINISH_ACTION = "news2345.detail.activity.finish";
    //来源页面
    @Autowired(name = DETAIL_FROM_KEY)
    public int pageFrom = 1;
    //打开方式
    @Autowired(name = DETAIL_OPEN_TYPE_KEY)
    public int openType = 1;
    //媒体ID
    @Autowired(name = MEDIA_ID_KEY)
    public String mediaId;
    //频道类型
    @Autowired(name = CHANNEL_TYPE_KEY)
    public String channelType;
    //搜索词
    @Autowired(name = SEARCH_WORD_KEY)
    public String searchWord;
    //新闻ID
    @Autowired(name = NEWS_DETAIL_ID_KEY)
    public String newsDetailId;
    //城市名称
    @Autowired(name = CHANNEL_CITY_NAME_KEY)
    public String channelCityName;

    /**
     * Inflated by BaseActivity, which then calls initView2.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_news_detail;
    }

    /**
     * The presenter is created before handleIntent, and the broadcast is sent after loading has
     * been requested.
     */
    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        detailPresenter = new DetailPresenter(this);
        handleIntent(getIntent());
        LocalBroadcastManager.getInstance(CommonUtil.getApplication())
                .sendBroadcast(new Intent(FINISH_ACTION)); //发送广播
    }

    /**
     * The fields are copied into locals so that each model keeps the values from the moment it was
     * built; a later re-injection in onNewIntent does not change a model already handed to the
     * presenter. All other model values are fixed: no item models, position and page number 0, an
     * empty report type, a null URL and no second jump.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final int pageFrom = this.pageFrom;
        final int openType = this.openType;
        final String mediaId = this.mediaId;
        final String channelType = this.channelType;
        final String channelCityName = this.channelCityName;
        final String searchWord = this.searchWord;
        final String newsDetailId = this.newsDetailId;
        final IDetailModel detailModel = new IDetailModel() {
            @Override
            public int getPageFrom() {
                return pageFrom;
            }

            @Override
            public INewsItemModel getCurNewsItemModel() {
                return null;
            }

            @Override
            public int getPosition() {
                return 0;
            }

            @Override
            public String getNewsDesc() {
                return "desc";
            }

            @Override
            public int getPageOpenType() {
                return openType;
            }

            @Override
            public int getSearchType() {
                return 0;
            }

            @Override
            public boolean getIsFav() {
                return false;
            }

            @Override
            public String getMediaId() {
                return mediaId;
            }

            @Override
            public String getChannelType() {
                return channelType;
            }

            @Override
            public String getSearchWord() {
                return searchWord;
            }

            @Override
            public String getNewsIdFrom() {
                return newsDetailId;
            }

            //获取城市名称
            @Override
            public String getChannelCityName() {
                return channelCityName;
            }

            @Override
            public INewsItemModel getOriginNewsItemModel() {
                return null;
            }

            @Override
            public int getPageNum() {
                return 0;
            }

            @Override
            public String getUrl() {
                return null;
            }

            @Override
            public String getReportOpenType() {
                return "";
            }

            @Override
            public int getTaskPageFrom() {
                return 0;
            }

            @Override
            public boolean jumpSecond() {
                return false;
            }
        };
        // This guard ensures handleIntent always has a presenter, even if it is reached before
        // initView2 has created one.
        if (detailPresenter == null) {
            detailPresenter = new DetailPresenter(this);
        }
        detailPresenter.loadDetail(detailModel);
    }

    /**
     * The order matters: setIntent must come before inject, because the injector reads
     * getIntent(). Injection must come before handleIntent so the new model sees the new extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
        handleIntent(intent);
    }

    /**
     * super is not called, so only the presenter decides whether the screen closes.
     */
    @Override
    public void onBackPressed() {
        detailPresenter.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
