/*
 * Fills one list row for a news video item: cover, author, duration, play count, title, and share,
 * favorite and like controls. The constructor looks up the views once and sizes the player area to
 * the screen width at 16:9. bindData fills them from the model and installs click handlers that
 * report to the inherited listener. The like control changes the model's praise flag and count in
 * place, then updates its Lottie icon and calls NewsPraiseHelper. boundModel records the last item
 * bound, so asynchronous animation loads can tell whether the row has since been rebound.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alneria.util.ClickGuard;
import com.alneria.util.TimeUtils;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.favorite.check.FavoriteCheckView;
import com.beltemex.favorite.check.IFavoriteCheckPresenter;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.detailpage.helper.NewsPraiseHelper;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.utils.NewsCountFormatter;

public class VideoViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    // 这里是在assets下面的目录
    protected static final String VIDEO_LIKE_IMAGE_FOLDER = "lottie/images/video_like";
    /**
     * Asset path of the like animation; loaded both to show the final liked frame at bind time and
     * to play the animation on tap.
     */
    private static final String VIDEO_LIKE_ANIMATION_PATH = "lottie/video_like.json";
    private LinearLayout rootView;
    private RelativeLayout mediaPlayerRoot;
    private LinearLayout moreIconLayout;
    private RelativeLayout playerContainer;
    private ImageView coverImage;
    private ImageView playIcon;
    private ImageView moreIcon;
    private TextView watchNumber;
    private TextView titleView;
    private ImageView authorAvatar;
    private LinearLayout titleLayout;
    private TextView authorView;
    /**
     * 播放时间
     */
    private TextView timeView;
    private LinearLayout shareLayout;
    private ImageView shareIcon;
    private FavoriteCheckView favoriteView;
    private LinearLayout favoriteLayout;
    private final LinearLayout likeLayout;
    private final LottieAnimationView likeIcon;
    private final TextView likeText;
    /**
     * Model from the latest bindData call; compared inside asynchronous Lottie callbacks to skip
     * results that arrive after the holder was reused for another item.
     */
    private INewsItemModel boundModel;

    public VideoViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        mediaPlayerRoot = itemView.findViewById(R.id.news2345_media_player_root);
        playerContainer = itemView.findViewById(R.id.news2345_player_container);
        coverImage = itemView.findViewById(R.id.img_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        authorView = itemView.findViewById(R.id.tv_author);
        timeView = itemView.findViewById(R.id.tv_time);
        moreIconLayout = itemView.findViewById(R.id.ll_more_icon);
        moreIcon = itemView.findViewById(R.id.img_more_icon);
        styleTitle(titleView);
        titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));
        titleLayout = itemView.findViewById(R.id.ll_title_layout);
        authorAvatar = itemView.findViewById(R.id.iv_author_avatar);
        shareLayout = itemView.findViewById(R.id.ll_share);
        likeLayout = itemView.findViewById(R.id.ll_like);
        likeIcon = itemView.findViewById(R.id.la_like_icon);
        // Bitmaps used by the like animation are resolved from this assets folder, so it must be
        // set before any composition is applied.
        likeIcon.setImageAssetsFolder(VIDEO_LIKE_IMAGE_FOLDER);
        likeText = itemView.findViewById(R.id.tv_like_text);
        favoriteView = itemView.findViewById(R.id.fav_view);
        favoriteLayout = itemView.findViewById(R.id.vg_fav);
        playIcon = itemView.findViewById(R.id.img_play);
        shareIcon = itemView.findViewById(R.id.iv_share_icon);
        watchNumber = itemView.findViewById(R.id.tv_watch_number);
        // The cast requires the player root's parent to be a LinearLayout, otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaPlayerRoot
                .getLayoutParams();

        layoutParams.width = PopNewsScreenUtil.getScreenWidth();
        // Division happens before multiplication, so the remainder is dropped: a width of 1080
        // gives 1080 / 16 = 67, then 67 * 9 = 603 rather than 607.5.
        layoutParams.height = (layoutParams.width / 16) * 9;

        mediaPlayerRoot.setLayoutParams(layoutParams);
    }

    private void enterDetail(View view, final INewsItemModel model, final int position) {
        // Repeated taps for which ClickGuard reports a recent click are dropped, so detail is not
        // opened several times.
        if (ClickGuard.isFastClickWithin(500)) {
            return;
        }
        if (listener != null) {
            listener.onVideoEnterDetail(view, model, position);
        }
    }

    /**
     * Hides the counter when the model is null or its play-count string is empty, so a reused row
     * does not show the previous item's count.
     */
    private void bindPlayCount(INewsItemModel model) {
        if (model == null || TextUtils.isEmpty(model.iGetPlayCntStr())) {
            watchNumber.setVisibility(View.GONE);
        } else {
            watchNumber.setText(model.iGetPlayCntStr());
            watchNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        // Recorded first, before the null check, so a pending callback from an earlier bind sees
        // that the row has changed.
        boundModel = model;
        bindPlayCount(model);
        // Installed before the null return, so the more button still works and passes a null model
        // to onMoreClick; analytics fire only for a non-null model.
        moreIconLayout.setOnClickListener(v -> {
            if (model != null) {
                NewsAnalytics.onEvent("videolist_more", model.iGetThirdSource());
            }
            if (listener != null) {
                listener.onMoreClick(moreIcon, model, position);
            }
        });
        // From here on, a null model leaves the remaining views with the previous binding's
        // content and listeners.
        if (model == null) {
            return;
        }

        // Only the first big image URL is used; with none, the cover is filled with a plain color.
        if (model.iGetBigImageUrl() != null && model.iGetBigImageUrl().size() > 0) {
            ImageLoader.loadWithDefault(coverImage.getContext(), coverImage,
                    model.iGetBigImageUrl().get(0));
        } else {
            ImageLoader.loadColor(coverImage.getContext(), coverImage, R.color.news2345_dcdcdc);
        }

        if (!TextUtils.isEmpty(model.iGetAuthor())) {
            authorView.setText(model.iGetAuthor());
            authorView.setVisibility(View.VISIBLE);
        } else {
            authorView.setVisibility(View.GONE);
        }

        ImageLoader.loadWithCrossFade(authorAvatar.getContext(), authorAvatar,
                model.iGetHeadImg(), ResourceUtils.getDrawable(R.drawable.news2345_head_img_video_default));

        authorView.setOnClickListener(v -> {
            NewsAnalytics.onEvent("author_click");
            enterDetail(playerContainer, model, position);
        });

        authorAvatar.setOnClickListener(v -> {
            NewsAnalytics.onEvent("author_click");
            enterDetail(playerContainer, model, position);
        });

        favoriteView.setDisplayFlags(false, true, false);
        favoriteView.setActivity(getActivity());

        IFavoriteCheckPresenter presenter = favoriteView.getFavoriteCheckPresenter();
        if (presenter != null) {
            presenter.setNewsModel(model);
        }

        // The wider favorite area forwards its tap to the favorite view, so both trigger the same
        // toggle.
        favoriteLayout.setOnClickListener(v -> {
            if (favoriteView != null) {
                favoriteView.performClick();
            }
        });

        // With no share URL the share area is hidden and its old listener stays in place,
        // unreachable while the area is hidden; onShareClick always receives a null icon.
        if (TextUtils.isEmpty(model.iGetShareUrl())) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsAnalytics.onEvent("share_videolist");
                    if (listener != null) {
                        listener.onShareClick(v, model, position, null);
                    }
                }
            });
        }

        // Hiding the like area does not stop the click listener below from being set.
        if (!model.iIsShowPraise()) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);

            // Counts of zero or less hide the text instead of showing a number.
            if (model.iGetLikeCnt() > 0) {
                likeText.setVisibility(View.VISIBLE);
                likeText.setText(NewsCountFormatter.format(model.iGetLikeCnt()));
            } else {
                likeText.setVisibility(View.GONE);
            }

            likeIcon.clearAnimation();
            // For an already-liked item the animation is loaded asynchronously and set to its last
            // frame (progress 1), showing the liked state without playing it.
            if (model.iGetIsPraise()) {
                LottieCompositionFactory.fromAsset(likeIcon.getContext(), VIDEO_LIKE_ANIMATION_PATH)
                        .addListener(result -> {
                            // Skips the result if the holder was rebound to another model or the
                            // item was unliked before loading finished.
                            if (boundModel != model || !model.iGetIsPraise()) {
                                return;
                            }
                            likeIcon.setComposition(result);
                            likeIcon.setProgress(1f);
                        });
            } else {
                likeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_video_dianzan_normal));
            }
        }

        // Checks run in order: repeat tap, no network (toast), not logged in (start login if the
        // activity is usable); only then is the like state toggled.
        likeLayout.setOnClickListener((v) -> {
            if (ClickGuard.isFastClickWithin(500)) {
                return;
            }

            if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
                return;
            }

            if (!UserService.isLogin()) {
                if (!ContextUtils.checkContext(getActivity())) {
                    return;
                }
                LoginServiceProxy.startLogin(getActivity());
                return;
            }

            // Unlike: the flag is cleared and the icon reset at once, and the count drops only
            // when above zero, e.g. 1 becomes 0 and the text is hidden.
            if (model.iGetIsPraise()) {
                model.iSetIsPraise(false);
                if (likeIcon.isAnimating()) {
                    likeIcon.cancelAnimation();
                }
                likeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_video_dianzan_normal));
                if (model.iGetLikeCnt() > 0) {
                    model.iSetLikeCnt(model.iGetLikeCnt() - 1);
                    if (model.iGetLikeCnt() <= 0) {
                        likeText.setVisibility(View.GONE);
                    } else {
                        likeText.setVisibility(View.VISIBLE);
                        likeText.setText(NewsCountFormatter.format(model.iGetLikeCnt()));
                    }
                }
                NewsPraiseHelper.cancelPraise(model);

                NewsAnalytics.onEvent("videolist_like", "unlike");
            } else {
                // Like: the flag is set before the asynchronous load, so a second tap sees the new
                // state. A count of 0 becomes 1 and is shown; a negative count is left as it is.
                model.iSetIsPraise(true);
                if (likeIcon.isAnimating()) {
                    likeIcon.cancelAnimation();
                }
                LottieCompositionFactory.fromAsset(likeIcon.getContext(), VIDEO_LIKE_ANIMATION_PATH)
                        .addListener(result -> {
                            likeIcon.setComposition(result);
                            likeIcon.playAnimation();
                        });
                if (model.iGetLikeCnt() >= 0) {
                    model.iSetLikeCnt(model.iGetLikeCnt() + 1);
                    likeText.setVisibility(View.VISIBLE);
                    likeText.setText(NewsCountFormatter.format(model.iGetLikeCnt()));
                }

                NewsPraiseHelper.praise(model);

                NewsAnalytics.onEvent("videolist_like", "like");
                // The listener is told only about likes; unlikes go to NewsPraiseHelper and
                // analytics only.
                if (listener != null) {
                    listener.onPraiseClick(v, model, position);
                }
            }
        });

        // The duration is cast to int before formatting; zero or negative hides the time label.
        if (model.iGetVideoTime() > 0) {
            String durationText = TimeUtils.formatDuration((int) model.iGetVideoTime());
            timeView.setText(durationText);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        loadNewsIcon(model.iGetNewsIcon());

        if (!TextUtils.isEmpty(model.iGetTitle())) {
            FeedItemTypeHelper.bindTitle(titleView, model);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // When the item is not clickable, the title, author name and avatar are made
        // non-clickable. This runs after their listeners were set, because setting a listener
        // makes a view clickable again.
        if (FeedItemTypeHelper.isItemClickable(model)) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterDetail(playerContainer, model, position);
                }
            });
        } else {
            titleLayout.setClickable(false);
            authorView.setClickable(false);
            authorAvatar.setClickable(false);
        }
    }

}
