package com.teltetec.news.detailpage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alneria.util.CommonLogger;
import com.beltemex.R;
import com.beltemex.utils.ActivityUtils;
import com.teltetec.news.detailpage.base.BaseDetailFragment;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.model.IDetailModel;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;

/**
 * Hosts the page of StarNewsDetailActivity: open type 4 (a related search word) shows the news
 * list of that word; an item opened from it goes to the article page. Back goes through the
 * page, which asks to leave through NewsDetailListener.
 * The list page is made by its class name with the model as its argument
 * (SearchWordsNewsListFragment.newInstance puts it under the same key).
 */
public class DetailPresenter implements BaseDetailFragment.NewsDetailListener {

    private static final String SEARCH_WORDS_FRAGMENT = "com.teltetec.news.list.ui.SearchWordsNewsListFragment";
    public static final int OPEN_TYPE_SEARCH_WORDS = 4;

    private final FragmentActivity activity;
    private BaseDetailFragment page;

    public DetailPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void loadDetail(IDetailModel model) {
        if (model == null || model.getPageOpenType() != OPEN_TYPE_SEARCH_WORDS) {
            showNewsDetailPage(model);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        Fragment fragment;
        try {
            fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), SEARCH_WORDS_FRAGMENT);
        } catch (Fragment.InstantiationException e) {
            // No search-word list in this build: there is no page to show.
            CommonLogger.logWarn("search word list missing: " + e.getMessage());
            ActivityUtils.exitActivity(activity);
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(BaseDetailFragment.ARG_DETAIL_MODEL, model);
        fragment.setArguments(args);
        page = (BaseDetailFragment) fragment;
        page.setNewsDetailListener(this);
        manager.beginTransaction().replace(R.id.news2345_container, fragment).commitNow();
    }

    public void onBackPressed() {
        if (page != null && page.isAdded()) {
            page.onBackPressed();
        } else {
            ActivityUtils.exitActivity(activity);
        }
    }

    @Override
    public void onNewsDetailPageBackKey(String backFrom) {
        ActivityUtils.exitActivity(activity);
    }

    /**
     * An article of the list (or a model of another open type) opens on the article page.
     */
    @Override
    public void showNewsDetailPage(IDetailModel model) {
        if (model == null) {
            ActivityUtils.exitActivity(activity);
            return;
        }
        DetailModelBuilder builder = new DetailModelBuilder()
                .setCurrentItemModel(model.getCurNewsItemModel())
                .setOriginItemModel(model.getOriginNewsItemModel() != null ? model.getOriginNewsItemModel()
                        : model.getCurNewsItemModel())
                .setUrl(model.getUrl())
                .setMediaId(model.getMediaId())
                .setChannelType(model.getChannelType())
                .setChannelCityName(model.getChannelCityName())
                .setSearchWord(model.getSearchWord())
                .setSearchType(model.getSearchType())
                .setNewsIdFrom(model.getNewsIdFrom())
                .setPosition(model.getPosition())
                .setPageNum(model.getPageNum())
                .setPageFrom(model.getPageFrom())
                .setTaskFrom(model.getTaskPageFrom())
                .setOpenType(model.getPageOpenType())
                .setJumpSecond(model.jumpSecond());
        NewsDetailActivity.start(activity, builder);
    }
}
