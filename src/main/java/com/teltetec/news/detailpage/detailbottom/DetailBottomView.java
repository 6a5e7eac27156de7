/*
 * Builds the bottom bar of a news detail page: share buttons, a like button, a favourite toggle
 * and an animated view count, all inflated and wired by bind. A like click follows one of two
 * paths. When canGoBack is false and the page was not first entered, it edits the news model's
 * praise flag and count and posts a LikeStatusEvent. Otherwise it toggles a process-wide map keyed
 * by the MD5 of the topic, with counts of only 0 or 1. setNewsInfo supplies the topic and url that
 * the map path and updateFavorite read. The favourite callback always acts on favoriteModel, which
 * bind and updateFavorite replace.
 */
package com.teltetec.news.detailpage.detailbottom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alneria.util.ToastUtils;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.utils.MD5;
import com.alneria.util.ClickGuard;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.DateUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.favorite.check.FavoriteCheckView;
import com.beltemex.favorite.check.IFavoriteCheckPresenter;
import com.beltemex.favorite.page.bean.FavoriteInfoBean;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.detail.LikeStatusEvent;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.helper.WatchHistoryHelper;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.Map;
import java.util.Random;

public class DetailBottomView extends RelativeLayout {

    /**
     * Asset folder and JSON paths for the two Lottie animations: the like burst and the view-count
     * icon.
     */
    private static final String IMAGE_FOLDER = "lottie/images/bottom_detail_like";
    private static final String IMAGE_FOLDER2 = "lottie/images/view_count";
    private static final String FILE_NAME = "lottie/bottom_detail_like.json";
    private static final String FILE_NAME2 = "lottie/view_count.json";
    private View contentView;
    private TextView viewCountText;
    LottieAnimationView likeAnimView;
    TextView likeCountText;
    /**
     * Both stay empty until setNewsInfo is called. The map path of the like button and
     * updateFavorite read them.
     */
    private String topic = "";
    private String url = "";
    private FavoriteCheckView favoriteView;
    private INewsItemModel favoriteModel;
    /**
     * Static, so every instance in the process shares this map. Keys are MD5.getMd5(topic),
     * and entries are never removed here.
     */
    public static Map<String, LikeBean> likeStates = new ArrayMap<>();
    private String mediaId;
    private INewsItemModel newsModel;
    private String channelType = "";
    /**
     * Read when the like button is clicked, not when it is set up. True sends clicks through the
     * likeStates map path.
     */
    private boolean canGoBack = false;

    /**
     * Created only when the share guide is due; either share button click releases it.
     */
    private DetailBottomLifeCycleObserver lifeCycleObserver;

    public DetailBottomView(Context context) {
        this(context, null);
    }

    public DetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without changes if the model is null or the activity fails the context check.
     * Otherwise it inflates the layout and wires every control, then adds the layout to this view
     * and records the item in watch history.
     */
    public void bind(Activity activity, INewsItemModel newsModel, IDetailBottomViewListener listener, boolean firstEntryNews) {
        if (newsModel == null) {
            return;
        }

        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        this.newsModel = newsModel;
        this.channelType = newsModel.iGetChannelType();

        // Inflated without a parent; addView below attaches it.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.news2345_detail_bottom, null);
        blockContentClicks(contentView);
        setupWxShare(listener, contentView);
        setupShareButton(listener, contentView);
        setupLikeButton(activity, newsModel, contentView, firstEntryNews);
        setupFavorite(activity, newsModel, contentView, firstEntryNews);
        setupViewCount(newsModel, contentView);

        addView(contentView);
        WatchHistoryHelper.record(newsModel);
        // 自研新闻显示分享外链按钮
        if (DetailBottomHelper.getInstance().isShareEnabled() && newsModel.isSelfNews()) {
            View btnShareLayout = contentView.findViewById(R.id.ll_more_share);
            ImageView ivShare = contentView.findViewById(R.id.iv_more_share);
            GlideUtil.loadResourceImage(activity, R.drawable.detail_bottom_share_btn, ivShare);
            if (TextUtils.isEmpty(DetailBottomHelper.getInstance().getShareGuidePicUrl())) {
                return;
            }
            // A stored time of 0 means the guide was never shown; DateUtil.isToday decides whether
            // that counts as today.
            long shareGuideShowTime = PopNewsCacheUtil.getLong("key_share_guide_toast_last_show_time", 0L);
            if (!DateUtil.isToday(shareGuideShowTime)) {
                lifeCycleObserver = DetailBottomLifeCycleObserver.create(activity, btnShareLayout, DetailBottomHelper.getInstance().getShareGuidePicUrl());
            }
        }
    }

    /**
     * Not taken from the news model: nextInt(490) + 10 gives a value from 10 to 499 inclusive.
     */
    private int getRandomViewCnt() {
        return new Random().nextInt(500 - 10) + 10;
    }


    private void setupViewCount(INewsItemModel newsModel, View view) {
        LottieAnimationView viewAnim = view.findViewById(R.id.iv_view_count);
        viewAnim.setImageAssetsFolder(IMAGE_FOLDER2);
        // The composition loads asynchronously; it plays only once the listener receives the
        // result.
        LottieCompositionFactory.fromAsset(viewAnim.getContext(), FILE_NAME2).addListener((result) -> {
            viewAnim.setComposition(result);
            viewAnim.playAnimation();
        });
        viewCountText = view.findViewById(R.id.tv_view_count);
        viewCountText.setText(String.format(ResourceUtils.getString(R.string.news2345_detail_bottom_view_count), getRandomViewCnt()));
    }

    private void setupShareButton(DetailBottomView.IDetailBottomViewListener listener, View view) {
        View btnMoreShare = view.findViewById(R.id.iv_more_share);
        btnMoreShare.setOnClickListener(v -> {
            // Both share buttons release the guide observer before calling the listener.
            if (lifeCycleObserver != null) {
                lifeCycleObserver.release();
            }
            if (listener != null) {
                listener.moreShareClick();
            }
        });
    }

    private void blockContentClicks(View view) {
        View contentView = view.findViewById(R.id.vg_content);
        // 消费点击事件，避免传递到下层
        contentView.setOnClickListener(v -> {

        });
    }

    private void setupWxShare(DetailBottomView.IDetailBottomViewListener listener, View view) {
        View btnWxShare = view.findViewById(R.id.iv_wx_share);
        btnWxShare.setOnClickListener(v -> {
            if (lifeCycleObserver != null) {
                lifeCycleObserver.release();
            }
            if (listener != null) {
                listener.wxShareClick();
            }
        });
    }

    /**
     * Must be called before a map-path like click or updateFavorite; updateFavorite returns early
     * while url is empty.
     */
    public void setNewsInfo(String topic, String url) {
        this.url = url;
        this.topic = topic;
    }

    /**
     * Shows the like state from the likeStates map for the current topic. A missing entry counts
     * as not liked with 0 likes. It needs setupLikeButton to have run first, because it uses the
     * views found there.
     */
    public void refreshLikeState() {
        LikeBean likeBean = likeStates.get(MD5.getMd5(topic));
        if (likeBean == null) {
            likeBean = new LikeBean();
            likeBean.likeCount = 0;
            likeBean.isLike = false;
        }

        long likeCount = likeBean.likeCount;
        // A count of 0 or below hides the number instead of showing "0".
        if (likeCount <= 0) {
            likeCountText.setVisibility(GONE);
        } else {
            likeCountText.setVisibility(VISIBLE);
            likeCountText.setText(String.valueOf(likeCount));
        }

        if (likeBean.isLike) {
            likeAnimView.setImageResource(R.drawable.icon_video_dianzan_select);
        } else {
            likeAnimView.setImageResource(R.drawable.news2345_detail_bottom_like_normal);
        }
    }

    private void setupLikeButton(Activity activity, INewsItemModel newsModel, View view, boolean firstEntryNews) {
        // 第一次初始化时views.
        if (likeAnimView == null) {
            likeAnimView = view.findViewById(R.id.iv_like);
            likeAnimView.setImageAssetsFolder(IMAGE_FOLDER);
        }
        if (likeCountText == null) {
            likeCountText = view.findViewById(R.id.tv_like_amount);
        }
        // On first entry the count text is left as the layout or an earlier call set it; later
        // entries show the model's formatted count string.
        if (!firstEntryNews) {
            if (TextUtils.isEmpty(newsModel.iGetLikeCntStr())) {
                likeCountText.setVisibility(View.GONE);
            } else {
                likeCountText.setVisibility(View.VISIBLE);
                likeCountText.setText(newsModel.iGetLikeCntStr());
            }
        }
        likeAnimView.clearAnimation();
        if (firstEntryNews) {
            likeAnimView.setImageResource(R.drawable.news2345_detail_bottom_like_normal);
        } else {
            if (newsModel.iGetIsPraise()) {
                likeAnimView.setImageResource(R.drawable.icon_video_dianzan_select);
            } else {
                likeAnimView.setImageResource(R.drawable.news2345_detail_bottom_like_normal);
            }
        }
        // The click reads canGoBack at click time, but firstEntryNews and activity are fixed when
        // this listener is created. refreshLike replaces the listener.
        likeAnimView.setOnClickListener(v -> {
            // 快速点击校验
            if (ClickGuard.isFastClickWithin(500L)) {
                return;
            }
            //  网络等位置处理、登录拦截
            if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
                return;
            }
            // A user who is not logged in is sent to login and the like state stays unchanged.
            if (!UserService.isLogin()) {
                if (!ContextUtils.checkContext(activity)) {
                    return;
                }
                LoginServiceProxy.startLogin(activity);
            } else {
                // 自研news非首次进入走以前方式
                if (!canGoBack && !firstEntryNews) {
                    if (newsModel.iGetIsPraise()) {
                        // 取消点赞
                        newsModel.iSetIsPraise(false);
                        if (likeAnimView.isAnimating()) {
                            likeAnimView.cancelAnimation();
                        }
                        likeAnimView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_detail_bottom_like_normal));
                        // Decrements only a positive count. Example: 1 becomes 0, which hides the
                        // text and clears the stored string; 1200 becomes 1199 and is shown in
                        // NewsCountFormatter form.
                        if (newsModel.iGetLikeCnt() > 0) {
                            long newCount = newsModel.iGetLikeCnt() - 1;
                            newsModel.iSetLikeCnt(newCount);
                            if (newCount <= 0) {
                                likeCountText.setVisibility(View.GONE);
                                newsModel.iSetLikeCntStr("");
                            } else {
                                likeCountText.setVisibility(View.VISIBLE);
                                String likeCnt = com.teltetec.news.list.utils.NewsCountFormatter.format(newsModel.iGetLikeCnt());
                                likeCountText.setText(likeCnt);
                                newsModel.iSetLikeCntStr(likeCnt);
                            }
                        }

                        com.teltetec.news.detailpage.helper.NewsPraiseHelper.cancelPraise(newsModel);
                    } else {
                        // 切换点赞
                        newsModel.iSetIsPraise(true);
                        if (likeAnimView.isAnimating()) {
                            likeAnimView.cancelAnimation();
                        }
                        LottieCompositionFactory.fromAsset(likeAnimView.getContext(), FILE_NAME).addListener((result) -> {
                            likeAnimView.setComposition(result);
                            likeAnimView.playAnimation();
                        });

                        // Increments only when the count is not negative; a negative count is left
                        // as is, but the praise request is still sent.
                        if (newsModel.iGetLikeCnt() >= 0) {
                            long newCount = newsModel.iGetLikeCnt() + 1;
                            newsModel.iSetLikeCnt(newCount);
                            likeCountText.setVisibility(View.VISIBLE);
                            String likeCnt = com.teltetec.news.list.utils.NewsCountFormatter.format(newsModel.iGetLikeCnt());
                            likeCountText.setText(likeCnt);
                            newsModel.iSetLikeCntStr(likeCnt);
                        }

                        com.teltetec.news.detailpage.helper.NewsPraiseHelper.praise(newsModel);


                        // 上报点赞
                        NewsReportUtils.reportPraise(mediaId, newsModel, null);

                    }
                    // Sent after either toggle so that other screens holding the same item see the
                    // new praise state.
                    postNewsEvent(newsModel);
                } else {
                    // Map path: the state lives only in memory for this process, and the count
                    // shown is always 0 or 1.
                    LikeBean likeBean = likeStates.get(MD5.getMd5(topic));
                    //  取消点赞
                    if (likeBean != null && likeBean.isLike) {
                        LikeBean likeStateBean = new LikeBean();
                        likeStateBean.isLike = false;
                        likeStateBean.likeCount = 0;
                        // Cancelling stores an explicit not-liked entry rather than removing the
                        // key.
                        likeStates.put(MD5.getMd5(topic), likeStateBean);

                        // Falls back to type 0 when there is no model.
                        int newsType = 0;
                        if (newsModel != null) {
                            newsType = newsModel.iGetNewsType();
                        }
                        com.teltetec.news.detailpage.helper.NewsPraiseHelper.cancelPraise(new LikeInfo(url, topic, newsType));
                        likeCountText.setVisibility(View.GONE);
                        if (likeAnimView.isAnimating()) {
                            likeAnimView.cancelAnimation();
                        }
                        likeAnimView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_detail_bottom_like_normal));
                    } else {//  切换点赞
                        // 内存点赞信息
                        LikeBean newLikeState = new LikeBean();
                        newLikeState.isLike = true;
                        newLikeState.likeCount = 1;
                        likeStates.put(MD5.getMd5(topic), newLikeState);

                        int newsType = 0;
                        if (newsModel != null) {
                            newsType = newsModel.iGetNewsType();
                        }

                        com.teltetec.news.detailpage.helper.NewsPraiseHelper.praise(new LikeInfo(url, topic, newsType));
                        likeCountText.setVisibility(View.VISIBLE);
                        likeCountText.setText("1");
                        if (likeAnimView.isAnimating()) {
                            likeAnimView.cancelAnimation();
                        }
                        LottieCompositionFactory.fromAsset(likeAnimView.getContext(), FILE_NAME).addListener((result) -> {
                            likeAnimView.setComposition(result);
                            likeAnimView.playAnimation();
                        });
                        // mediaId is whatever setMediaId last set; it stays null if that was never
                        // called.
                        NewsReportUtils.reportLike(mediaId, "", topic, url, null, null, null, channelType);
                    }
                }
            }
        });
    }

    /**
     * A minimal news model carrying only url, topic and news type. NewsPraiseHelper receives it on
     * the map path, where no full model is used.
     */
    public static class LikeInfo extends NewsListDataModel {
        public LikeInfo(String url, String topic, int newsType) {
            this.url = url;
            this.topic = topic;
            this.newsType = newsType;
        }
    }

    private void setupFavorite(Activity activity, INewsItemModel newsModel, View view, boolean firstEntryNews) {
        // 第一次初始化时views.
        if (favoriteView == null) {
            favoriteView = view.findViewById(R.id.fav_view);
            favoriteView.setDisplayFlags(false, false, false);
            favoriteView.setActivity(activity);
            favoriteView.setReportDataModel(newsModel);
            // The callback uses the model the favourite view was last set to.
            favoriteView.setFavoriteCallBack(isFavorite -> {
                // 设置收藏状态
                favoriteModel.iSetFav(isFavorite);
                postNewsEvent(favoriteModel);
            });
        }
        favoriteModel = newsModel;
        IFavoriteCheckPresenter presenter = favoriteView.getFavoriteCheckPresenter();
        // 首次进入时重置收藏状态
        if (firstEntryNews) {
            // On first entry the favourite flag is forced to false before the presenter receives
            // the model.
            newsModel.iSetFav(false);
        }
        if (presenter != null) {
            presenter.setNewsModel(newsModel);
        }
    }

    /**
     * Shared by the like and favourite paths; the event wraps the model after it has been changed.
     */
    private void postNewsEvent(INewsItemModel newsModel) {
        EventBusHelper.postEvent(new LikeStatusEvent(newsModel));
    }

    @NotProguard
    public static class LikeBean {
        public boolean isLike;
        public long likeCount;
    }

    /**
     * Does nothing until setNewsInfo has set a url and bind has created the favourite view. With
     * hasFavorite true it adopts the given model. Otherwise it builds a FavoriteInfo from url and
     * topic that wraps the given model as its origin. Either way, that model becomes
     * favoriteModel, goes to the presenter and the report, and is recorded in watch history.
     */
    public void updateFavorite(INewsItemModel newsItemModel, boolean hasFavorite, String currentUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (favoriteView == null) {
            return;
        }
        IFavoriteCheckPresenter presenter = favoriteView.getFavoriteCheckPresenter();
        if (hasFavorite) {
            favoriteModel = newsItemModel;
            if (presenter != null) {
                presenter.setNewsModel(newsItemModel);
            }
            favoriteView.refreshState();
            favoriteView.setReportDataModel(newsItemModel);
            com.teltetec.news.detailpage.helper.WatchHistoryHelper.record(newsItemModel);
        } else {
            // Builds a favourite item from url and topic. Its favourite flag comes from
            // FavoriteHelper, not from hasFavorite.
            FavoriteInfoBean.Favorites.FavoriteInfo info = new FavoriteInfoBean.Favorites.FavoriteInfo(url, topic, false);
            // Looks up whether this url and topic are already saved as a favourite.
            boolean iFav = com.beltemex.favoritehelper.FavoriteHelper.getInstance().isFavorite(info);
            info.iSetFav(iFav);
            info.iSetOriginNewsItem(newsItemModel);
            favoriteModel = info;

            if (presenter != null) {
                presenter.setNewsModel(info);
            }
            favoriteView.refreshState();
            // Takes the news type from the model given to bind, when there is one.
            if (newsModel != null) {
                info.iSetNewsType(newsModel.iGetNewsType());
            }
            favoriteView.setReportDataModel(info);
            com.teltetec.news.detailpage.helper.WatchHistoryHelper.record(info);
        }
    }

    /**
     * Reruns the like setup as a later entry, so the icon and count come from the model's praise
     * flag and count. It relies on bind having run first.
     */
    public void refreshLike(Activity context, INewsItemModel newsModel) {
        if (!ContextUtils.checkContext(context) || newsModel == null) {
            return;
        }
        setupLikeButton(context, newsModel, contentView, false);
    }

    public interface IDetailBottomViewListener {
        public void wxShareClick();

        public void moreShareClick();
    }

    /**
     * Affects the next like click, because the listener reads this field when clicked.
     */
    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Shows a new random count of 10 to 499. Before bind has created the text view it does
     * nothing.
     */
    public void refreshViewCount() {
        if (viewCountText != null) {
            viewCountText.setText(String.format(ResourceUtils.getString(R.string.news2345_detail_bottom_view_count), getRandomViewCnt()));
        }
    }

}
