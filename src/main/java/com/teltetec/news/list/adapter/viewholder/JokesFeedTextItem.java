/*
 * Binds a joke row that shows text only: an author avatar and name, an expandable content text,
 * Lottie like and unlike buttons, and share and report actions. getLayoutView sets up the Lottie
 * views once for each inflated layout. onBind first reconciles the model's like state with the
 * server praise flag and the local dislike store, then fills in the text using a line limit chosen
 * by scene. It then wires click handlers that change JokesInfoModel's like state, post a
 * LikeStatusEvent and report to the ItemBindCallback. The callback is shared by all rows built
 * from this instance.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.alneria.util.ClickGuard;
import com.alneria.util.EventBusHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.alneria.util.ViewUtils;
import com.beltemex.widget.NewUserGuildImageView;
import com.beltemex.widget.expandable.ExpandableTextView;
import com.beltemex.widget.expandable.StatusType;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.detail.LikeStatusEvent;
import com.teltetec.news.detailpage.helper.DislikeHelper;
import com.teltetec.news.list.bean.news.JokesInfoModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.ReadStatusRepository;

/**
 * 段子 纯文本展示 带点赞的样式
 */
public class JokesFeedTextItem extends NewsFeedItem{

    /**
     * Returned by getContentText when there is no model or no jokes info; onBind hides the content
     * view for any empty text.
     */
    private static final String EMPTY_TEXT = "";
    /**
     * May be null; every call site checks it before use.
     */
    protected ItemBindCallback callback;

    /**
     * Image folders passed to setImageAssetsFolder in getLayoutView, so the like and unlike
     * compositions loaded in onBind can resolve the images they reference.
     */
    protected static final String LIKE_IMAGE_FOLDER = "lottie/images/jokes_like";
    protected static final String UNLIKE_IMAGE_FOLDER = "lottie/images/jokes_unlike";
    private static final String UNLIKE_ANIMATION_PATH = "lottie/jokes_unlike.json";

    /**
     * Stores the host callback; a null callback only disables the forwarding of clicks.
     */
    public JokesFeedTextItem(ItemBindCallback callback) {
        this.callback = callback;
    }

    /**
     * 清除本地存储的和服务器不一致的数据
     */
    private void syncLikeState(INewsItemModel iNewsItemModel, JokesInfoModel jokesInfoModel) {
        // Merges three sources into likeState: the server praise flag, the local dislike store
        // keyed by news id, and the current likeState. With a null argument nothing changes.
        if (iNewsItemModel == null || jokesInfoModel == null) {
            return;
        }

        // The server flag can only raise the state to LIKE; a false flag never clears a LIKE that
        // is already stored locally.
        boolean isPraise = iNewsItemModel.iGetIsPraise();
        if (isPraise) {
            jokesInfoModel.likeState = JokesInfoModel.LIKE;
        }

        boolean tag = DislikeHelper.INSTANCE.contains(iNewsItemModel.iGetNewsId());

        // When the item is liked, a like wins over a stale local dislike, so any dislike entry for
        // this id is removed.
        if (jokesInfoModel.likeState == JokesInfoModel.LIKE) {
            if (tag) {
                DislikeHelper.INSTANCE.removeDislike(iNewsItemModel.iGetNewsId());
            }
        } else {
            // When the item is not liked, a stored dislike turns the state into UNLIKE and clears
            // the praise flag. Example: praise false and id in store gives UNLIKE. Praise false
            // and id absent leaves likeState as it was.
            if (tag) {
                jokesInfoModel.likeState = JokesInfoModel.UNLIKE;
                iNewsItemModel.iSetIsPraise(false);
            }
        }

    }

    /**
     * Dims the text once the item has been read, except in the search scene, which always keeps
     * the unread color. onBind calls this only for the list scene.
     */
    private void updateTextColor(TextView contentTv, INewsItemModel iNewsItemModel) {
        if (contentTv == null || iNewsItemModel == null) {
            return;
        }

        boolean isRead = ReadStatusRepository.getInstance().isRead(iNewsItemModel.iGetNewsId());

        if (isRead && iNewsItemModel.iGetSceneType() != INewsItemModel.SCENE_TYPE_SEARCH) {
            contentTv.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
        } else {
            contentTv.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
        }
    }

    /**
     * A joke with an image shows the item title as its text; a text-only joke shows its content
     * field.
     */
    private String getContentText(INewsItemModel iNewsItemModel) {
        if (iNewsItemModel == null || iNewsItemModel.iGetJokesInfo() == null) {
            return EMPTY_TEXT;
        }
        JokesInfoModel jokesInfoModel = iNewsItemModel.iGetJokesInfo();
        if (jokesInfoModel.hasImage()) {
            return iNewsItemModel.iGetTitle();
        } else {
            return jokesInfoModel.content;
        }
    }

    /**
     * Adds 6 dp of extra line spacing and draws the text in fake bold. onBind applies this only in
     * the list scene.
     */
    public void setContentStyle(TextView contentTv) {
        if (contentTv == null) {
            return;
        }

        contentTv.setLineSpacing(ResourceUtils.dpToPx(6.0f), 1f);
        contentTv.getPaint().setFakeBoldText(true);
    }

    /**
     * Both arguments must be non-null; onBind guarantees this. Example: in the jokes feed scene
     * the limit is 10 whether or not there is an image. In any other scene it is 2 with an image
     * and 6 without.
     */
    protected int getLimitLines(INewsItemModel iNewsItemModel, JokesInfoModel jokesInfoModel) {
        if (iNewsItemModel.iGetSceneType() == INewsItemModel.SCENE_TYPE_JOKES_FEED) {
            return 10;
        }

        if (jokesInfoModel.hasImage()) {
            return 2;
        }

        return 6;
    }

    @Override
    protected void onItemClick(BaseViewHolder<INewsItemModel> helper, INewsItemModel iNewsItemModel, int position) {
        // Only the list scene forwards taps on the whole row; in every other scene they are
        // ignored.
        if (iNewsItemModel.iGetSceneType() == INewsItemModel.SCENE_TYPE_LIST) {
            View itemView = helper.itemView;
            if (itemView != null && callback != null) {
                callback.onItemClick(itemView, iNewsItemModel, position);
            }
        }
    }

    @Override
    public View getLayoutView(ViewGroup parent) {
        // These Lottie settings are made once per inflated view rather than on every bind: the
        // asset folders, hardware rendering and the share icon tint.
        View layoutView = ViewUtils.inflate(parent, R.layout.news2345_item_jokes_feed_text);
        LottieAnimationView likeImageView = layoutView.findViewById(R.id.jokes_like_img);
        LottieAnimationView unLikeImageView = layoutView.findViewById(R.id.jokes_unlike_img);
        likeImageView.setImageAssetsFolder(LIKE_IMAGE_FOLDER);
        unLikeImageView.setImageAssetsFolder(UNLIKE_IMAGE_FOLDER);
        likeImageView.setRenderMode(RenderMode.HARDWARE);
        unLikeImageView.setRenderMode(RenderMode.HARDWARE);
        ImageView shareImageView = layoutView.findViewById(R.id.jokes_share_img);
        shareImageView.setColorFilter(parent.getResources().getColor(R.color.news2345_222222));
        return layoutView;
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> helper, INewsItemModel iNewsItemModel, int position) {
        // The superclass bind runs even when the guard below then returns early for a null model
        // or null jokes info.
        super.onBind(helper, iNewsItemModel, position);
        if (helper == null || iNewsItemModel == null || iNewsItemModel.iGetJokesInfo() == null) {
            return;
        }

        JokesInfoModel jokesInfoModel = iNewsItemModel.iGetJokesInfo();
        LinearLayout lottieRootView = helper.getView(R.id.jokes_option_container);
        // Asks the ancestor views of the option container not to intercept touch events.
        lottieRootView.requestDisallowInterceptTouchEvent(true);

        ImageView avatarImg = helper.getView(R.id.jokes_user_avatar);
        // Loads the avatar with a cross-fade, using the default head drawable as the fallback.
        ImageLoader.loadWithCrossFade(avatarImg.getContext(), helper.getView(R.id.jokes_user_avatar), iNewsItemModel.iGetHeadImg(),
                ResourceUtils.getDrawable(R.drawable.news2345_head_img_jokes_default));

        TextView userNameTv = helper.getView(R.id.jokes_user_name);
        userNameTv.setText(iNewsItemModel.iGetAuthor());

        String textContent = getContentText(iNewsItemModel);
        ExpandableTextView contentTv = helper.getView(R.id.jokes_content);
        // Saves whether the text goes past its line limit into showExpend. The listener captures
        // the model of this bind.
        contentTv.setOnGetLineCountListener(new ExpandableTextView.OnGetLineCountListener() {
            @Override
            public void onGetLineCount(int lineCount, boolean hasMore) {
                jokesInfoModel.showExpend = hasMore;
            }
        });

        if (!TextUtils.isEmpty(textContent)) {
            contentTv.setVisibility(View.VISIBLE);

            int limitLines = getLimitLines(iNewsItemModel, jokesInfoModel);
            // In the list scene the text view is tagged, disabled, bold-styled and colored by read
            // status. The other scenes only re-enable it, which also undoes a disabled state left
            // by an earlier bind.
            if (iNewsItemModel.iGetSceneType() == INewsItemModel.SCENE_TYPE_LIST) {
                contentTv.setTag(true);
                contentTv.setEnabled(false);
                setContentStyle(contentTv);
                updateTextColor(contentTv, iNewsItemModel);
            } else {
                contentTv.setEnabled(true);
            }

            contentTv.setLimitLines(limitLines);
            contentTv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
                @Override
                public void onClick(StatusType type) {
                    // Only expand taps are reported for analytics and to the callback; contract
                    // taps do nothing here.
                    if (StatusType.STATUS_EXPAND == type) {
                        NewsAnalytics.onEvent("");
                        if (callback != null) {
                            callback.onExpandClick(contentTv, iNewsItemModel, position);
                        }
                    }
                }
            });
            contentTv.setContent(textContent);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        LottieAnimationView likeImageView = helper.getView(R.id.jokes_like_img);
        LottieAnimationView unLikeImageView = helper.getView(R.id.jokes_unlike_img);
        // The sync must run before isLike/isUnLike are read, so that the icons match the
        // reconciled state.
        syncLikeState(iNewsItemModel, jokesInfoModel);
        // Each branch sets both buttons, so a reused view never keeps an icon from its previous
        // item. The active button gets its Lottie composition once it has loaded asynchronously;
        // the other gets its static default drawable.
        if (jokesInfoModel.isLike()) {
            final LottieAnimationView view = likeImageView;
            LottieCompositionFactory.fromAsset(likeImageView.getContext(), "lottie/jokes_like.json")
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            view.setComposition(result);
                        }
                    });

            unLikeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_unlike_default));
        } else if (jokesInfoModel.isUnLike()) {
            final LottieAnimationView view = unLikeImageView;
            LottieCompositionFactory.fromAsset(unLikeImageView.getContext(), "lottie/jokes_unlike.json")
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            view.setComposition(result);
                        }
                    });

            likeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_like_default));
        } else {
            likeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_like_default));
            unLikeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_unlike_default));
        }

        helper.getView(R.id.jokes_like_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 200 ms of the previous one is dropped. Next come a login check and
                // a network check; each failure returns before any state change or callback.
                if (ClickGuard.isFastClickWithin(200L)) {
                    return;
                }

                if (!UserService.isLogin()) {
                    LoginServiceProxy.startLogin(view.getContext());
                    return;
                }

                if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                    ToastUtils.showToast(CommonUtil.getApplication(),
                            ResourceUtils.getString(R.string.news2345_no_network));
                    return;
                }

                if (callback != null) {
                    // The flag is computed before the state flips, so it is true when this tap
                    // turns the like on. Example: a tap on an already liked item sends false.
                    callback.onLikeViewClick(iNewsItemModel, position, !jokesInfoModel.isLike());
                }

                // Toggle off: a tap while the like animation is running, or while the item is
                // liked, resets the state to default and restores the static icon. It then posts
                // the change and stops.
                if (likeImageView.isAnimating() || jokesInfoModel.isLike()) {
                    likeImageView.cancelAnimation();
                    jokesInfoModel.setLikeState(JokesInfoModel.LIKE_DEFAULT, iNewsItemModel);
                    likeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_like_default));
                    EventBusHelper.postEvent(new LikeStatusEvent(iNewsItemModel));
                    return;
                }

                // Toggle on: the state is set to LIKE and the change posted. Any running unlike
                // animation is cancelled and the unlike icon reset, because like and unlike cannot
                // both be active. The like animation then loads and plays asynchronously.
                NewsAnalytics.onEvent("", "");
                jokesInfoModel.setLikeState(JokesInfoModel.LIKE, iNewsItemModel);
                EventBusHelper.postEvent(new LikeStatusEvent(iNewsItemModel));
                if (unLikeImageView.isAnimating()) {
                    unLikeImageView.cancelAnimation();
                }

                unLikeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_unlike_default));

                LottieCompositionFactory.fromAsset(likeImageView.getContext(), "lottie/jokes_like.json")
                        .addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition result) {
                                likeImageView.setComposition(result);
                                likeImageView.playAnimation();
                            }
                        });
            }
        });

        // Mirrors the like handler, with the roles of the two buttons swapped.
        helper.getView(R.id.jokes_unlike_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClickWithin(200L)) {
                    return;
                }

                if (!UserService.isLogin()) {
                    LoginServiceProxy.startLogin(view.getContext());
                    return;
                }

                if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                    ToastUtils.showToast(CommonUtil.getApplication(),
                            ResourceUtils.getString(R.string.news2345_no_network));
                    return;
                }

                if (callback != null) {
                    callback.onUnLikeViewClick(iNewsItemModel, position, !jokesInfoModel.isUnLike());
                }

                // A tap while the unlike animation is running, or while the item is unliked,
                // clears the state back to default.
                if (unLikeImageView.isAnimating() || jokesInfoModel.isUnLike()) {
                    unLikeImageView.cancelAnimation();
                    jokesInfoModel.setLikeState(JokesInfoModel.LIKE_DEFAULT, iNewsItemModel);
                    unLikeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_unlike_default));
                    EventBusHelper.postEvent(new LikeStatusEvent(iNewsItemModel));
                    return;
                }
                // Setting UNLIKE resets the like icon and cancels any like animation, so the two
                // states stay exclusive.
                NewsAnalytics.onEvent("", "");
                jokesInfoModel.setLikeState(JokesInfoModel.UNLIKE, iNewsItemModel);
                EventBusHelper.postEvent(new LikeStatusEvent(iNewsItemModel));

                if (likeImageView.isAnimating()) {
                    likeImageView.cancelAnimation();
                }
                likeImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_icon_jokes_like_default));

                LottieCompositionFactory.fromAsset(unLikeImageView.getContext(), "lottie/jokes_unlike.json")
                        .addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition result) {
                                unLikeImageView.setComposition(result);
                                unLikeImageView.playAnimation();
                            }
                        });
            }
        });

        // Records the share event and passes a null drawable to the callback.
        helper.getView(R.id.jokes_share_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsAnalytics.onEvent("");
                if (callback != null) {
                    callback.onShare(iNewsItemModel, view, position, null);
                }
            }
        });

        // The report icon is routed to the not-interested callback.
        helper.getView(R.id.jokes_report_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onNotInterest(iNewsItemModel, view, position);
                }
            }
        });
    }

    @Override
    public void preOnBind(BaseViewHolder<INewsItemModel> helper, INewsItemModel item, int position) {
        // Only layouts that contain the guide image bind it; when the lookup returns null nothing
        // is done.
        NewUserGuildImageView imageView = helper.getView(R.id.img_news_guid_red_pkg);
        if (imageView != null) {
            imageView.bindModel(item);
        }
    }

    /**
     * Host hooks for a row. This class calls six of them: onItemClick, onExpandClick,
     * onLikeViewClick, onUnLikeViewClick, onShare and onNotInterest. The justClick flag of the
     * like and unlike hooks is true when the tap turns that state on.
     */
    public interface ItemBindCallback {

        void onItemClick(View view, INewsItemModel iNewsItemModel, int position);

        void onExpandClick(View view, INewsItemModel iNewsItemModel, int position);

        /**
         * 点赞
         */
        void onLikeViewClick(INewsItemModel iNewsItemModel, int position, boolean justClick);

        /**
         * 踩
         */
        void onUnLikeViewClick(INewsItemModel iNewsItemModel, int position, boolean justClick);

        /**
         * 点击分享
         */
        void onShare(INewsItemModel iNewsItemModel, View view, int position, Drawable shareBitmap);

        /**
         * 不感兴趣
         */
        void onNotInterest(INewsItemModel iNewsItemModel, View view, int position);

        void onJokesItemClick(View view, INewsItemModel iNewsItemModel);

        Activity getActivity();

        void notifyPosition(int position);

        void playPreGif(View view, int position);

        void stopPlayGif();
    }
}
