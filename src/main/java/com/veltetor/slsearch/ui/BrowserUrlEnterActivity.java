/*
 * Hosts the search input page. start packs the current page's url, title, loading state and hot
 * word id into the intent, and initView2 reads them back into a BrowserUrlEnterFragment placed in
 * the container. Leaving by back plays no transition, and each pause notifies EventBus
 * subscribers.
 */
package com.veltetor.slsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.veltetor.browser.R;
import com.veltetor.slsearch.event.RealSearchBoxShowEvent;
import com.seltarel.light2345.baseservice.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 *  输入框入口Activity
 */
public class BrowserUrlEnterActivity extends BaseActivity  {

    private static final String EXTRA_TITLE = "arg_title";
    private static final String EXTRA_URL = "arg_url";
    private static final String EXTRA_IS_PAGE_LOADING = "arg_is_page_loading";
    private static final String EXTRA_HOT_WORD_ID = "arg_hot_word_id";

    public static void start(Context context, boolean isPageLoading,
                              String url, String title, long hotWordId){

        Intent intent = new Intent(context, BrowserUrlEnterActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_PAGE_LOADING, isPageLoading);
        intent.putExtra(EXTRA_HOT_WORD_ID, hotWordId);
        // Starting from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK because there is no caller task to join.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }


    private String url;
    private boolean isPageLoading;
    private String title;
    private long hotWordId;

    BrowserUrlEnterFragment fragment;


    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        statusBarView = findViewById(R.id.view_status_bar);
        showStatusBarView();
        Intent intent = getIntent();
        // Missing extras fall back to null strings, false and 0.
        if(null != intent){
            url = intent.getStringExtra(EXTRA_URL);
            title = intent.getStringExtra(EXTRA_TITLE);
            isPageLoading = intent.getBooleanExtra(EXTRA_IS_PAGE_LOADING,false);
            hotWordId = intent.getLongExtra(EXTRA_HOT_WORD_ID,0);
        }
        // The fragment is created once per activity instance and then swapped into
        // urlenter_container.
        if(null == fragment){
            fragment = BrowserUrlEnterFragment.newInstance(url, title, isPageLoading, hotWordId);
        }
        if(null != fragment){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.urlenter_container, fragment);
            // Committing while allowing state loss and then executing pending transactions
            // installs the fragment at once; failures there are only logged.
            transaction.commitAllowingStateLoss();
            try {
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations removes the closing transition after the back press
        // finishes the activity.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts a new RealSearchBoxShowEvent on every pause, not only when finishing.
        EventBus.getDefault().post(new RealSearchBoxShowEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.title_container;
    }


}
