/*
 * Full-screen activity for the "/detail/ksVideo" route that shows a KsContainerFragment for one
 * position id. The id arrives as the "posId" extra, either through launch or through routing, and
 * is injected into mPosId. initView2 builds the view tree in code. fetchKsAd then attaches the
 * fragment, or closes the activity when that isn't possible.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.ImmersionBarHelper;
import com.kwad.sdk.api.KsAdSDK;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;

@Route(path = "/detail/ksVideo")
public class KsContentActivity extends BaseActivity {
    public static final String POS_ID = "posId";
    /**
     * Filled by the injector from the "posId" extra; 0 means none was given and makes fetchKsAd
     * finish.
     */
    @Autowired(name = POS_ID)
    public long mPosId = 0;
    private KsContainerFragment mContainerFragment;
    private ImageView mBackView;

    /**
     * No layout resource is used, and the layout id is 0; initView2 sets a view tree built in code
     * instead.
     */
    @Override
    protected boolean shouldSetContentView() {
        return false;
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public static void launch(Context context, long posId) {
        Intent intent = new Intent(context, KsContentActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(POS_ID, posId);
        context.startActivity(intent);
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        setContentView(initRootView());
        setStatusBarDarkFont(isLightStatusBar());
        applyStatusBarFont();
        ImmersionBarHelper.setStatusBarView(mBackView);
        fetchKsAd();
    }

    @Override
    public void onBackPressed() {
        // The stay time is reported after the default back handling, under the fixed channel id
        // "toutiao", and only if a fragment was attached.
        super.onBackPressed();
        if (mContainerFragment != null) {
            mContainerFragment.reportReadComplete("toutiao");
        }
    }

    /**
     * Closes the activity when the SDK has no load manager or no position id was given. Otherwise
     * the fragment is marked visible before it is added, which starts its stay timer, and the
     * commit tolerates an already saved state.
     */
    private void fetchKsAd() {
        if (KsAdSDK.getLoadManager() == null || mPosId == 0) {
            finish();
            return;
        }
        mContainerFragment = KsContainerFragment.newInstance(mPosId);
        mContainerFragment.onHiddenChangedFromParent(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.root_view, mContainerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The container, with id R.id.root_view, receives the fragment. The back button is added after
     * it so it draws on top; it sits 12 dp down and 15 dp in and closes the activity when tapped.
     */
    private FrameLayout initRootView() {
        FrameLayout rootView = new FrameLayout(this);
        FrameLayout container = new FrameLayout(getApplicationContext());
        container.setId(R.id.root_view);
        mBackView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.dpToPx(12.0F);
        params.leftMargin = ResourceUtils.dpToPx(15.0F);
        mBackView.setLayoutParams(params);
        mBackView.setImageResource(R.drawable.news2345_detail_video_back);
        mBackView.setOnClickListener(v -> finish());
        rootView.addView(container);
        rootView.addView(mBackView);
        return rootView;
    }
}
