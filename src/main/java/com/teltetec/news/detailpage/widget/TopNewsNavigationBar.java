package com.teltetec.news.detailpage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.task.redpackage.OfficialRedPackageView;
import com.teltetec.news.detailpage.base.AbstractNewsNavigationBar;

/**
 * The top bar of the article pages: back, close (pages opened from a page), the page title, the
 * red package and the more button. The title follows the page's title as it loads.
 */
public class TopNewsNavigationBar extends AbstractNewsNavigationBar {

    private TextView titleView;
    private OfficialRedPackageView redPackageView;

    public TopNewsNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public TopNewsNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.news2345_top_news_navigation_bar, this, true);
        titleView = findViewById(R.id.news2345_nav_title);
        redPackageView = findViewById(R.id.news2345_nav_red_package);
    }

    /**
     * Binds the buttons to the click listener set with setNavigationBtnClickListener.
     */
    public void initStyle() {
        setupClickListeners();
    }

    /**
     * Back to the state of a page just opened: empty title, more button shown.
     */
    public void resetState() {
        titleView.setText("");
        setMoreBtnVisible(View.VISIBLE);
    }

    public OfficialRedPackageView getRedPackageView() {
        return redPackageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected int getNavigationType() {
        return NavigationType.TOP;
    }

    @Override
    protected ImageView getBackBtn() {
        return findViewById(R.id.news2345_nav_back);
    }

    @Override
    protected void applyNavigationReset() {
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View getNavigationRootView() {
        return findViewById(R.id.news2345_nav_root);
    }

    @Override
    protected ImageView getCloseBtn() {
        return findViewById(R.id.news2345_nav_close);
    }

    @Override
    protected ImageView getMoreBtn() {
        return findViewById(R.id.news2345_nav_more);
    }

    @Override
    protected ImageView getShareBtn() {
        return findViewById(R.id.news2345_nav_share);
    }

    @Override
    protected void refreshState() {
        if (navigationBarListener != null) {
            applyTitleAndUrl(navigationBarListener.getCurrentTitle(), navigationBarListener.getCurrentUrl());
        }
    }

    @Override
    protected void updateShareButton() {
        if (shareBtn != null) {
            shareBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyTitleAndUrl(String title, String url) {
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }
}
