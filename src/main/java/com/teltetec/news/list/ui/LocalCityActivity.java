/*
 * City picker for the "/activity/localCity" route. LocalCityPresenter loads the city lists and
 * drives the wait, error and content layouts through the ILocalCityView methods. updateCityInfo
 * passes the lists to the adapter and the section decoration, and a side index bar scrolls the
 * list to a section. Picking a city saves it through LocalChannelHelper and finishes with
 * RESULT_OK, carrying the city as JSON under "local_city_result_info".
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.ImmersionBarHelper;
import com.seltarel.light2345.baseservice.util.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.ActivityTransitionUtil;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackActivity;
import com.teltetec.news.list.adapter.LocalCityAdapter;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.local.LocalChannelHelper;
import com.teltetec.news.list.local.SectionItemDecoration;
import com.teltetec.news.list.local.SideIndexBar;
import com.teltetec.news.list.presenter.LocalCityPresenter;
import com.teltetec.news.list.view.ILocalCityView;

import java.util.List;

@Route(path = "/activity/localCity")
public class LocalCityActivity extends SlideBackActivity implements View.OnClickListener, ILocalCityView , LocalCityAdapter.OnClickCityCallback {

    public static final String ARG_LOCAL_CITY_NAME = "arg_local_city_name";
    private TextView mTvTitle;
    private ImageView mIvBack;
    private SideIndexBar mSideIndexBar;
    private TextView mCenterTips;
    private RecyclerView mRvContent;
    private View mErrorLayout;
    private View mWaitLayout;
    @Autowired(name = ARG_LOCAL_CITY_NAME)
    public String mCurCityName;
    private LocalCityPresenter mPresenter;
    private LocalCityAdapter mAdapter;
    private SectionItemDecoration mSectionItemDecoration;
    private LinearLayoutManager mLayoutManager;
    private View mImmersionBarSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_local_city;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        mPresenter = new LocalCityPresenter(this);
        setImmersion();
        initView();
        initData();
        addListener();
    }

    private void setImmersion() {
        mImmersionBarSearch = findViewById(R.id.immersion_bar_local_city_stub);
        ImmersionBarHelper.setStatusBarView(mImmersionBarSearch);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_local_city_title);
        mIvBack = findViewById(R.id.iv_local_city_back);
        mCenterTips = findViewById(R.id.tv_local_city_tips);
        mErrorLayout = findViewById(R.id.fl_local_city_error);
        mWaitLayout = findViewById(R.id.fl_local_city_wait);
        mSideIndexBar = findViewById(R.id.sib_local_city);
        mSideIndexBar.setHintView(mCenterTips);
        mSideIndexBar.setNavigationBarHeight(PopNewsScreenUtil.getNavigationBarHeight());
        mRvContent = findViewById(R.id.rv_local_city_content);
        // The adapter and the list share one layout manager instance.
        mAdapter = new LocalCityAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRvContent.setLayoutManager(mLayoutManager);
        mSectionItemDecoration = new SectionItemDecoration();
        // The section decoration is inserted at index 0, ahead of any other decoration.
        mRvContent.addItemDecoration(mSectionItemDecoration, 0);
        mRvContent.setAdapter(mAdapter);

        // Without a current city, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(mCurCityName)) {
            mTvTitle.setText(String.format(ResourceUtils.getString(R.string.news2345_local_city_cur_city), mCurCityName));
        }
    }

    /**
     * Both loads go through the presenter; a failed loadData can be retried by tapping the error
     * layout.
     */
    private void initData() {
        if (mPresenter != null) {
            mPresenter.loadCities();
            mPresenter.loadData();
        }
    }

    private void addListener() {
        mIvBack.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        mSideIndexBar.setOnIndexTouchedChangedListener(new SideIndexBar.OnIndexTouchedChangedListener() {
            @Override
            public void onIndexChanged(String section, int position) {
                mAdapter.scrollToSection(section);
            }
        });
    }

    @Override
    public void onBackPressed() {
        NewsAnalytics.onEvent("switch_city", "unclick");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back button: logs "unclick", finishes, then applies the exit transition.
        if (id == R.id.iv_local_city_back) {
            NewsAnalytics.onEvent("switch_city", "unclick");
            finish();
            ActivityTransitionUtil.overrideExitTransition(this);
        } else if (id == R.id.fl_local_city_error) {
            if (mPresenter != null) {
                mPresenter.loadData();
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so that hidden views take no layout space; null views are
     * ignored.
     */
    private void setViewVisibility(View v, boolean show) {
        if (v != null) {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showContentLayout() {
        setViewVisibility(mRvContent, true);
        setViewVisibility(mSideIndexBar, true);
    }

    @Override
    public void hideContentLayout() {
        setViewVisibility(mRvContent, false);
        setViewVisibility(mSideIndexBar, false);
    }

    @Override
    public void showWaitLayout() {
        setViewVisibility(mWaitLayout, true);
    }

    @Override
    public void hideWaitLayout() {
        setViewVisibility(mWaitLayout, false);
    }

    @Override
    public void showErrorLayout() {
        setViewVisibility(mErrorLayout, true);
    }

    @Override
    public void hideErrorLayout() {
        setViewVisibility(mErrorLayout, false);
    }

    @Override
    public void onClickCity(CityInfoModel cityInfo, int position) {
        if (cityInfo != null && !TextUtils.isEmpty(cityInfo.name) && !cityInfo.name.equals(mCurCityName)) {
            NewsAnalytics.onEvent("switch_city", "click");
        } else {
            NewsAnalytics.onEvent("switch_city", "unclick");
        }
        LocalChannelHelper.saveLocalCity(cityInfo);
        Intent intent = new Intent();
        if (cityInfo != null) {
            String cityInfoJsonStr = JsonUtils.toJson(cityInfo);
            if (!TextUtils.isEmpty(cityInfoJsonStr)) {
                intent.putExtra("local_city_result_info", cityInfoJsonStr);
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isExistListData() {
        boolean isExist = false;
        if (mAdapter != null) {
            List<CityInfoModel> liveCities = mAdapter.getAllCities();
            isExist = liveCities != null && !liveCities.isEmpty();
        }
        return isExist;
    }

    @Override
    public void updateCityInfo(List<CityInfoModel> hotCities, List<CityInfoModel> allCities) {
        if (mAdapter != null && allCities != null && !allCities.isEmpty()) {
            if (mSectionItemDecoration != null) {
                mSectionItemDecoration.setCities(allCities);
            }
            mAdapter.setAllCities(allCities);
            mAdapter.setHotCities(hotCities);
            mAdapter.notifyDataSetChanged();
        }
    }
}
