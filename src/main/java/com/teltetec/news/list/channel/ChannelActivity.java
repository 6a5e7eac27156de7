/*
 * Hosts the channel editing screen reached through the "/channel/edit" route. Its three route
 * parameters arrive in public fields, and initView2 then sets up the status bar placeholder and
 * places a ChannelFragment in the root container, passing those values as arguments under the same
 * keys. While the fragment exists, back presses go to it.
 */
package com.teltetec.news.list.channel;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.ImmersionBarHelper;
import com.beltemex.R;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackActivity;

@Route(path = "/channel/edit")
public class ChannelActivity extends SlideBackActivity {
    private ChannelFragment fragment;
    @Autowired(name = "channel_type")
    public String channelType;
    @Autowired(name = "channel_media_id")
    public String mediaId;
    @Autowired(name = "channel_city_name")
    public String cityName;
    private View immersionBarView;

    @Override
    public void finish() {
        super.finish();
        // Turning off the transition right after finishing makes the screen close with no exit
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_channel_activity;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        setImmersion();
        initFragment();
    }

    private void initFragment() {
        fragment = new ChannelFragment();
        // Without an intent the fragment is still added, but it gets no arguments.
        if (getIntent() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("channel_type", channelType);
            bundle.putString("channel_media_id", mediaId);
            bundle.putString("channel_city_name", cityName);
            fragment.setArguments(bundle);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.channel_root_view, fragment);
        // Allowing state loss stops the commit from throwing if the activity state was already
        // saved, though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void setImmersion() {
        immersionBarView = findViewById(R.id.immersion_bar_stub_channel);
        ImmersionBarHelper.setStatusBarView(immersionBarView);
    }

    @Override
    public void onBackPressed() {
        // Once the fragment exists it decides how back is handled, so the default behavior runs
        // only before initFragment has run.
        if (fragment != null) {
            fragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public View getImmersionBarView() {
        return immersionBarView;
    }
}
