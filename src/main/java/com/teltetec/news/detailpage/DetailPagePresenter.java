package com.teltetec.news.detailpage;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alneria.util.CommonLogger;
import com.beltemex.R;
import com.beltemex.utils.ActivityUtils;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.NewsDetailContainerFragment;

/**
 * Hosts the detail pages of NewsDetailActivity in its container: the first page fills it, each
 * page opened from a page goes over it and back closes the top one; closing the last one leaves
 * the activity.
 * The page is the detail container fragment, made by its class name with the builder as its
 * argument (NewsDetailContainerFragment.newInstance puts it under the same key).
 */
public class DetailPagePresenter {

    private static final String CONTAINER_FRAGMENT = "com.teltetec.news.detailpage.ui.NewsDetailContainerFragment";
    private static final String ARG_KEY_BUILDER = "arg_key_builder";

    private final FragmentActivity activity;

    public DetailPagePresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A null builder has nothing to show: the activity closes.
     */
    public void createNewsPage(DetailModelBuilder builder) {
        if (builder == null) {
            exitPage();
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        Fragment page;
        try {
            page = manager.getFragmentFactory().instantiate(activity.getClassLoader(), CONTAINER_FRAGMENT);
        } catch (Fragment.InstantiationException e) {
            // No detail container in this build: there is no page to show.
            CommonLogger.logWarn("detail container missing: " + e.getMessage());
            exitPage();
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY_BUILDER, builder);
        page.setArguments(args);
        if (page instanceof NewsDetailContainerFragment) {
            ((NewsDetailContainerFragment) page).setHelperListener(pageListener);
        }
        if (manager.findFragmentById(R.id.news2345_container) == null) {
            manager.beginTransaction().replace(R.id.news2345_container, page).commitNow();
        } else {
            manager.beginTransaction().add(R.id.news2345_container, page)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * True when back closed a page opened over another one.
     */
    public boolean interceptBackPressed() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The top page handles back first (its web history, panels); it closes itself through
        // pageListener when it does not.
        Fragment top = manager.findFragmentById(R.id.news2345_container);
        if (top instanceof NewsDetailContainerFragment) {
            ((NewsDetailContainerFragment) top).onBackPressed();
            return true;
        }
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * A page asks for a new page over it, or to be closed (its reading time is reported first).
     */
    private final NewsDetailContainerFragment.NewsDetailHelperListener pageListener =
            new NewsDetailContainerFragment.NewsDetailHelperListener() {
                @Override
                public void createNewsPage(DetailModelBuilder builder) {
                    DetailPagePresenter.this.createNewsPage(builder);
                }

                @Override
                public void closeCurrentPage(View swipeLayout) {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    Fragment top = manager.findFragmentById(R.id.news2345_container);
                    if (top instanceof NewsDetailContainerFragment) {
                        ((NewsDetailContainerFragment) top).reportReadingTime();
                    }
                    if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
                        manager.popBackStack();
                    } else {
                        exitPage();
                    }
                }
            };

    public void exitPage() {
        ActivityUtils.exitActivity(activity);
    }
}
