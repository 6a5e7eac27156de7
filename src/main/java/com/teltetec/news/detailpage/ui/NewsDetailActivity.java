/*
 * Hosts a news detail page opened either with a serialized DetailModelBuilder or with a news id
 * that must be fetched first. initView2 creates the DetailPagePresenter, broadcasts finishAction,
 * then calls loadFromIntent, which ends by handing a builder to createNewsPage; onNewIntent
 * repeats that load. onResume reads the held builder for full-screen mode, and onDestroy dismisses
 * a loading dialog left showing.
 */
package com.teltetec.news.detailpage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.ClickGuard;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.alneria.http.BaseResponse;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.ad.helper.AdLifecycleHelper;
import com.beltemex.utils.ActivityTransitionUtil;
import com.teltetec.news.detailpage.DetailPagePresenter;
import com.teltetec.news.detailpage.api.NewsDetailService;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.seltarel.light2345.baseservice.view.dialog.LoadingDialog;

@Route(path = "/detail/news")
public class NewsDetailActivity extends BaseActivity {
    private DetailPagePresenter detailPresenter;
    /**
     * Set on both load paths; stays null until the fetch succeeds on the newsId path, which
     * onResume tolerates.
     */
    private DetailModelBuilder modelBuilder;
    /**
     * Kept so onDestroy can dismiss a dialog still showing mid-request.
     */
    private Dialog loadingDialog;
    public static final String finishAction = "news2345.detail.activity.finish";
    public static final String builderKey = "arg_key_builder";

    //查询键值对
    public static final String pageFromKey = "pageFrom";
    public static final String mediaIdKey = "mediaId";
    public static final String newsIdKey = "newsId";

    public static final String sceneKey = "scene";

    public static final String pushKey = "push";

    /**
     * 新闻id
     **/
    @Autowired(name = newsIdKey)
    public String newsId;

    /**
     * 媒体id
     **/
    @Autowired(name = mediaIdKey)
    public String mediaId;
    /**
     * 页面来源
     **/
    @Autowired(name = pageFromKey)
    public int pageFrom = 8;

    /**
     * 来源标识
     **/
    @Autowired(name = sceneKey)
    public String scene = pushKey;



    /**
     * Does nothing for an invalid context, a fast repeated click or a null builder; the builder
     * rides under builderKey because DetailModelBuilder is Serializable.
     */
    public static void start(Context context, DetailModelBuilder builder) {
        if (!ContextUtils.checkContext(context) || ClickGuard.isFastClick()) {
            return;
        }
        if (builder == null) {
            return;
        }
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(builderKey, builder);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof FragmentActivity) {
            ActivityTransitionUtil.overrideEnterTransition((FragmentActivity) context);
        }
    }

    /**
     * A non-empty newsId extra takes priority: the news is fetched and the builder built from the
     * response; otherwise the builder comes from builderKey. newsId is reassigned from each
     * intent, while mediaId, pageFrom and scene keep their current values.
     */
    private void loadFromIntent(Intent intent) {
        //带newsId时先请求新闻详情
        newsId = intent.getStringExtra(newsIdKey);
        if (!TextUtils.isEmpty(newsId)) {
            View bgView = findViewById(R.id.news2345_container);
            bgView.setBackgroundColor(getResources().getColor(R.color.white));
            Dialog pd = LoadingDialog.create(this);
            pd.show();
            loadingDialog = pd;
            NewsApiCreator.getInstance()
                    .create(NewsDetailService.class)
                    .fetchNewsDetail(NewsRequestParams.buildNewsSceneParams(newsId, scene))
                    .compose(ThreadSchedulers.ioToMain())
                    .subscribe(new ResponseCallback<BaseResponse<NewsListDataModel>>() {
                        @Override
                        protected void onSuccess(BaseResponse<NewsListDataModel> t) {
                            // The response may arrive after the page closed; returning here avoids
                            // touching its views and dialog.
                            if (NewsDetailActivity.this.isDestroyed()) {
                                return;
                            }
                            // 请求成功不一定有data,兼顾这种情况
                            if (t != null && t.getData() != null) {
                                NewsListDataModel data = t.getData();
                                // The fetched model is both current and origin item. openPageType
                                // 0 gives openType 2, any other value such as 1 gives 3;
                                // needRecommend is true only when isRecommend equals 1.
                                modelBuilder = (new DetailModelBuilder())
                                        .setCurrentItemModel(data)
                                        .setOriginItemModel(data)
                                        .setMediaId(mediaId)
                                        .setOpenType(data.openPageType == 0 ? 2 : 3)
                                        .setTaskFrom(32)
                                        .setPosition(0)
                                        .setPageNum(1)
                                        .setNeedRecommend(data.isRecommend == 1)
                                        .setPageFrom(pageFrom);
                                if (detailPresenter != null) {
                                    detailPresenter.createNewsPage(modelBuilder);
                                }
                                bgView.setBackground(null);
                                pd.dismiss();
                            } else {
                                // A successful response without data also closes the page, since
                                // nothing can be shown.
                                pd.dismiss();
                                NewsDetailActivity.this.finish();
                            }
                        }

                        @Override
                        protected void onFailure(ApiException e) {
                            if (NewsDetailActivity.this.isDestroyed()) {
                                return;
                            }
                            pd.dismiss();
                            NewsDetailActivity.this.finish();
                        }
                    });
        } else {
            // getSerializableExtra yields null when the extra is absent, and that null still
            // reaches createNewsPage.
            modelBuilder = (DetailModelBuilder) intent.getSerializableExtra(builderKey);
            if (detailPresenter != null) {
                detailPresenter.createNewsPage(modelBuilder);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_news_detail;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        // Must run before loadFromIntent, whose createNewsPage calls are skipped while the
        // presenter is null.
        detailPresenter = new DetailPagePresenter(NewsDetailActivity.this);

        //finish 掉其他的DetailActivity
        Intent intentFinishMain = new Intent(finishAction);
        // LocalBroadcastManager delivers only inside this app process; the broadcast goes out
        // before this page loads its content.
        LocalBroadcastManager.getInstance(CommonUtil.getApplication()).sendBroadcast(intentFinishMain);

        loadFromIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: the presenter may consume the press, otherwise
        // exitPage handles leaving, and with no presenter back does nothing.
        if (detailPresenter != null && !detailPresenter.interceptBackPressed()) {
            detailPresenter.exitPage();
        }
    }

    @Override
    public void onDestroy() {
        AdLifecycleHelper.onActivityDestroy(this);
        // Covers a destroy during a pending fetch, because the callbacks then return early without
        // dismissing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new newsId triggers a fresh fetch and replaces modelBuilder.
        loadFromIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLifecycleHelper.onActivityResume(this);
        // openType 6 switches the window to full screen on each resume.
        if (modelBuilder != null && modelBuilder.openType == 6) {
            PopNewsScreenUtil.setFullScreen(this.getWindow());
        }
    }
}
