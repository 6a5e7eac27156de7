/*
 * Abstract base for the detail-page navigation bars (top or bottom, per NavigationType).
 * Subclasses supply their views through the get*Btn and getNavigationRootView hooks and apply
 * state through the apply*, refreshState and updateShareButton hooks; the public methods only
 * forward to those hooks. A subclass must call setupClickListeners once its views exist: it caches
 * each view in the protected fields and routes every click, tagged with getNavigationType, to a
 * single INavigationBtnClickListener. Until then the cached fields are null and the visibility
 * setters do nothing.
 */
package com.teltetec.news.detailpage.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltetec.news.list.model.INewsItemModel;

public abstract class AbstractNewsNavigationBar extends RelativeLayout {
    /**
     * Cached by setupClickListeners from the subclass getters; null before that call or when the
     * subclass returns null.
     */
    protected View navigationRootView;
    protected ImageView backBtn;
    protected ImageView closeBtn;
    protected ImageView moreBtn;
    protected ImageView shareBtn;
    /**
     * Supplies page data (current item, title, URL, page origin, activity) that subclasses can
     * query; it is set through setNewsDetailListener.
     */
    protected INavigationBarListener navigationBarListener;
    /**
     * Read at click time rather than captured, so replacing it after setupClickListeners takes
     * effect without re-running setup; clicks before it is set are dropped.
     */
    protected INavigationBtnClickListener navigationBtnClickListener;
    /**
     * Expected to return a NavigationType value; it is passed with every click so one listener can
     * serve both bars.
     */
    protected abstract int getNavigationType();

    protected abstract ImageView getBackBtn();

    protected abstract void applyNavigationReset();

    protected abstract View getNavigationRootView();

    protected abstract ImageView getCloseBtn();

    protected abstract ImageView getMoreBtn();

    protected abstract ImageView getShareBtn();

    protected abstract void refreshState();

    protected abstract  void updateShareButton();

    protected abstract void applyTitleAndUrl(String title, String url);

    public AbstractNewsNavigationBar(Context context) {
        super(context);
    }

    public AbstractNewsNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTitleAndUrl(String title, String url) {
        applyTitleAndUrl(title, url);
    }

    public void refresh() {
        refreshState();
    }


    public void restoreNavigation() {
        applyNavigationReset();
    }

    /**
     * Each view is fetched, stored in its field, and wired only if non-null, so a subclass can
     * omit any button by returning null; calling this again re-fetches the views and replaces
     * their listeners.
     */
    protected void setupClickListeners() {
        navigationRootView = getNavigationRootView();
        if (navigationRootView != null) {
            navigationRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBtnClickListener != null) {
                        navigationBtnClickListener.onRootViewClick(v, getNavigationType());
                    }
                }
            });
        }

        backBtn = getBackBtn();
        if (backBtn != null) {
            backBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBtnClickListener != null) {
                        navigationBtnClickListener.onBackBtnClick(v, getNavigationType());
                    }
                }
            });
        }
        closeBtn = getCloseBtn();
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBtnClickListener != null) {
                        navigationBtnClickListener.onCloseBtnClick(v, getNavigationType());
                    }
                }
            });
        }

        moreBtn = getMoreBtn();
        if (moreBtn != null) {
            moreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBtnClickListener != null) {
                        navigationBtnClickListener.onMoreBtnClick(v, getNavigationType());
                    }
                }
            });
        }

        shareBtn = getShareBtn();
        if (shareBtn != null) {
            shareBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBtnClickListener != null) {
                        navigationBtnClickListener.onShareBtnClick(v, getNavigationType());
                    }
                }
            });
        }

    }


    public void refreshShare() {
        updateShareButton();
    }

    /**
     * Takes a View visibility constant such as View.GONE; it only affects the button cached by
     * setupClickListeners.
     */
    public void setCloseBtnVisible(int visible) {
        if (closeBtn != null) {
            closeBtn.setVisibility(visible);
        }
    }

    public void setMoreBtnVisible(int visible) {
        if (moreBtn != null) {
            moreBtn.setVisibility(visible);
        }
    }

    public void setNavigationBtnClickListener(INavigationBtnClickListener navigationBtnClickListener) {
        this.navigationBtnClickListener = navigationBtnClickListener;
    }

    public void setNewsDetailListener(INavigationBarListener listener){
        this.navigationBarListener = listener;
    }

    public interface INavigationBtnClickListener {
        void onRootViewClick(View rootView, int navigationType);

        void onBackBtnClick(View backBtn, int navigationType);

        void onCloseBtnClick(View closeBtn, int navigationType);

        void onMoreBtnClick(View moreBtn, int navigationType);

        void onShareBtnClick(View shareBtn, int navigationType);

    }

    /**
     * Values expected from getNavigationType and reported to INavigationBtnClickListener
     * callbacks.
     */
    public interface NavigationType {
        int TOP = 0;
        int BOTTOM = 1;
    }

    public interface INavigationBarListener {
        INewsItemModel getCurrentItemModel();
        INewsItemModel getOriginItemModel();

        String getCurrentTitle();


        String getCurrentUrl();

        int getTaskPageFrom();

        String getMediaId();

        int getPageFrom();

        boolean getJumpSecond();


        String getChannelType();

        Activity getActivity();
    }
}
