/*
 * Opens a url in NormalWebViewFragment inside this activity. start puts the media id and url in
 * intent extras and applies the enter transition, initView2 reads them back and finishes at once
 * when the url is empty, and the back key goes to the fragment before it closes the activity.
 */
package com.teltetec.news.detailpage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.R;
import com.beltemex.utils.ActivityTransitionUtil;

public class NormalWebViewActivity extends BaseActivity {

    private NormalWebViewFragment fragment;

    /**
     * replace removes any fragment already in the container; commitAllowingStateLoss avoids an
     * exception when state is already saved, but then the commit can be lost on restore.
     */
    private void loadFragment(String mediaId, String url) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            fragment = NormalWebViewFragment.newInstance(mediaId, url);
            transaction.replace(R.id.news2345_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The enter transition is applied only when the context is a FragmentActivity; other contexts
     * start with the default animation.
     */
    public static void start(Context context, String mediaId, String url) {
        Intent i = new Intent(context, NormalWebViewActivity.class);
        i.putExtra("key_normal_web_view_media_id", mediaId);
        i.putExtra("key_normal_web_view_url", url);

        context.startActivity(i);
        if (context instanceof FragmentActivity) {
            ActivityTransitionUtil.overrideEnterTransition((FragmentActivity) context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_news_detail;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        Intent finalIntent = getIntent();

        if (finalIntent != null) {
            String url = finalIntent.getStringExtra("key_normal_web_view_url");
            String mediaId = finalIntent.getStringExtra("key_normal_web_view_media_id");

            if (TextUtils.isEmpty(url)) {
                finish();
            } else {
                loadFragment(mediaId, url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; only when it returns false, or there is no
        // fragment, does the activity close and play the exit transition.
        boolean handle = false;

        if (fragment != null) {
            handle = fragment.onBackPressed();
        }

        if (!handle) {
            super.onBackPressed();
            ActivityTransitionUtil.overrideExitTransition(this);
        }
    }

}
