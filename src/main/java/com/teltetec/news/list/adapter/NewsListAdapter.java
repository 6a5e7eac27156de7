/*
 * Main news-feed adapter. The constructor registers the joke and detail-feed view types with the
 * base adapter through addItemType, and onCreateItemViewHolder builds holders for its own
 * view-type codes, wrapping ad layouts in an InfoFlowContainer. New holders get the host activity
 * from a soft reference and hide their divider in small-video mode or in a short-video channel.
 * bindItemData then gives each holder the shared listener, an optional red-package guide, and the
 * model. Joke holders report back through itemCallback, which forwards to the same listener.
 * setActivity, setChannelModel and setSmallVideoMode are read only when holders are created, so
 * they take full effect only if called before the list first lays out.
 */
package com.teltetec.news.list.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.widget.InfoFlowContainer;
import com.beltemex.widget.NewUserGuildImageView;
import com.beltemex.widget.recycler.adapter.BaseMultipleAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.detail.ui.DetailFeedItem;
import com.teltetec.news.list.adapter.viewholder.AbstractNewsViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdBigPicViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdOnePicViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdTemplateViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdThreeBigPicViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdThreePicViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdVideoViewHolder;
import com.teltetec.news.list.adapter.viewholder.BigPicViewHolder;
import com.teltetec.news.list.adapter.viewholder.DefaultViewHolder;
import com.teltetec.news.list.adapter.viewholder.HealthTopViewHolder;
import com.teltetec.news.list.adapter.viewholder.HotWordViewHolder;
import com.teltetec.news.list.adapter.viewholder.JokesFeedTextItem;
import com.teltetec.news.list.adapter.viewholder.LoadMoreViewHolder;
import com.teltetec.news.list.adapter.viewholder.MixedInsertSmallVideoLoadMoreViewHolder;
import com.teltetec.news.list.adapter.viewholder.MixedInsertSmallVideoViewHolder;
import com.teltetec.news.list.adapter.viewholder.ModuleViewHolder;
import com.teltetec.news.list.adapter.viewholder.NoPicViewHolder;
import com.teltetec.news.list.adapter.viewholder.JokesPicItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.OnePicViewHolder;
import com.teltetec.news.list.adapter.viewholder.OperateGateViewHolder;
import com.teltetec.news.list.adapter.viewholder.ReadSignViewHolder;
import com.teltetec.news.list.adapter.viewholder.SearchWordViewHolder;
import com.teltetec.news.list.adapter.viewholder.SmallVideoAdViewHolder;
import com.teltetec.news.list.adapter.viewholder.SmallVideoListSingularLoadMoreViewHolder;
import com.teltetec.news.list.adapter.viewholder.SmallVideoModuleViewHolder;
import com.teltetec.news.list.adapter.viewholder.SmallVideoViewHolder;
import com.teltetec.news.list.adapter.viewholder.ThreeBigPicViewHolder;
import com.teltetec.news.list.adapter.viewholder.ThreePicViewHolder;
import com.teltetec.news.list.adapter.viewholder.TopAdOnePicViewHolder;
import com.teltetec.news.list.adapter.viewholder.VideoBigViewHolder;
import com.teltetec.news.list.adapter.viewholder.VideoMiniViewHolder;
import com.teltetec.news.list.adapter.viewholder.VideoViewHolder;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.adapter.viewholder.model.AdOneLeftPicViewHolder;
import com.teltetec.news.list.adapter.viewholder.JokesCommentItemViewHolder;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.utils.NewsFeedCache;

import java.lang.ref.SoftReference;
import java.util.Collection;

public class NewsListAdapter extends BaseMultipleAdapter<INewsItemModel> {

    /**
     * Given to every news holder at bind time and used by itemCallback. While it is null, joke
     * clicks, likes, shares and not-interest events are dropped.
     */
    private OnNewsListListener<INewsItemModel> listener;
    /**
     * Created lazily by getFeedCache. It is shared with the joke comment holder, and its entries
     * are cleared on every replaceData.
     */
    private NewsFeedCache feedCache;
    /**
     * A soft reference, so the adapter does not keep the activity strongly reachable.
     * getHostActivity returns null before setActivity or after the reference is cleared.
     */
    private SoftReference<Activity> activityRef;
    /**
     * Null is treated as not a short-video channel, both for dividers and for ad holders.
     */
    private ChannelNewsDataModel channelModel;
    /**
     * Off by default. When on, bindItemData passes each model to the row's guide image, if the row
     * has one.
     */
    private boolean showRedPackageGuide = false;
    /** Rows are laid out in the small-video grid. */
    private boolean smallVideoMode = false;

    /**
     * A field initializer runs before the constructor body, so this callback already exists when
     * the constructor hands it to the joke holders. Each method reads listener when the event
     * fires, so a listener set after construction still receives events.
     */
    private JokesFeedTextItem.ItemBindCallback itemCallback = new JokesFeedTextItem.ItemBindCallback() {
        @Override
        public void notifyPosition(int position) {
            // Makes the row at this position rebind with its current model.
            notifyItemChanged(position);
        }

        @Override
        public void onItemClick(View itemView, INewsItemModel model, int position) {
            if (listener != null) {
                listener.onItemClick(itemView, model, position);
            }
        }

        @Override
        public void onLikeViewClick(INewsItemModel model, int position, boolean isCancel) {
            if (listener != null) {
                listener.onJokeLikeClick(model,position,isCancel);
            }
        }

        @Override
        public void onUnLikeViewClick(INewsItemModel model, int position, boolean isCancel) {
            if (listener != null) {
                listener.onJokeUnLikeClick(model,position,isCancel);
            }
        }

        @Override
        public void onNotInterest(INewsItemModel model, View itemView, int position) {
            if (listener != null) {
                listener.onUnLikeClick(itemView, model, position);
            }
        }

        @Override
        public void playPreGif(View parcent, int position) {

        }

        @Override
        public void stopPlayGif() {

        }

        @Override
        public void onShare(INewsItemModel model, View itemView, int position, Drawable thumb) {
            if (listener != null) {
                listener.onShareClick(itemView, model, position,thumb);
            }
        }

        @Override
        public void onJokesItemClick(View itemView, INewsItemModel mode) {

        }

        @Override
        public Activity getActivity() {
            // Null when no activity was set or it has been collected.
            return getHostActivity();
        }

        @Override
        public void onExpandClick(View itemView, INewsItemModel model, int position) {

        }
    };

    public NewsListAdapter() {
        // 笑话模块

        addItemType(1017, new JokesFeedTextItem(itemCallback));
        addItemType(1018, new JokesPicItemViewHolder(itemCallback));
        addItemType(1019, new JokesPicItemViewHolder(itemCallback));
        addItemType(1020, new JokesPicItemViewHolder(itemCallback));
        // This call creates the feed cache, so the comment holder and replaceData work on the same
        // instance. Types 1018 to 1020 each get their own JokesPicItemViewHolder instance.
        addItemType(1022, new JokesCommentItemViewHolder(itemCallback, this.getFeedCache()));
        addItemType(2107, new DetailFeedItem(itemCallback));
    }

    /**
     * Created on first use, which happens during construction, so every later call returns that
     * same instance.
     */
    private NewsFeedCache getFeedCache() {
        if (this.feedCache == null) {
            this.feedCache = new NewsFeedCache();
        }
        return this.feedCache;
    }

    private Activity getHostActivity() {
        return this.activityRef != null?this.activityRef.get():null;
    }

    public OnNewsListListener<INewsItemModel> getListener() {
        return this.listener;
    }

    public void setChannelModel(ChannelNewsDataModel channelModel) {
        this.channelModel = channelModel;
    }

    @Override
    public AbstractNewsViewHolder<INewsItemModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(CommonUtil.getApplication());
        View view;
        InfoFlowContainer container;
        AbstractNewsViewHolder<INewsItemModel> holder;
        if (viewType == 1005) {
            view = inflater.inflate(R.layout.news2345_item_text,parent,false);
            holder = new NoPicViewHolder(view);

        } else if (viewType == 1002) {
            view = inflater.inflate(R.layout.news2345_item_one_pic, parent,false);
            holder = new OnePicViewHolder(view);

        } else if (viewType == 1001) {
            view = inflater.inflate(R.layout.news2345_item_big_pic,parent,false);
            holder = new BigPicViewHolder(view);

        } else if (viewType == 1003) {
            view = inflater.inflate(R.layout.news2345_item_three_pic, parent,false);
            holder = new ThreePicViewHolder(view);

        } else if (viewType == 2003) {
            //大图
            view = inflater.inflate(R.layout.news2345_item_ad_big_pic, parent, false);
            // For ad types, the content layout is inflated unattached and added into an
            // InfoFlowContainer, and the container becomes the holder's item view.
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            // The short-video flag is read once, when the holder is created.
            holder = new AdBigPicViewHolder(container, isShortVideoChannel());

        } else if (viewType == 2001) {
            view = inflater.inflate(R.layout.news2345_item_one_pic,parent,false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new AdOnePicViewHolder(container);

        } else if (viewType == 2108) {
            view = inflater.inflate(R.layout.news2345_item_one_pic_left_ad, parent, false);
            container = (InfoFlowContainer)inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new AdOneLeftPicViewHolder(container);

        } else if (viewType == 2002) {
            view = inflater.inflate(R.layout.news2345_item_three_pic, parent, false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new AdThreePicViewHolder(container);

        } else if (viewType == 1004) {
            view = inflater.inflate(R.layout.news2345_item_three_big_pic, parent, false);
            holder = new ThreeBigPicViewHolder(view);

        } else if (viewType == 2004) {
            view = inflater.inflate(R.layout.news2345_item_ad_three_big_pic, parent, false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new AdThreeBigPicViewHolder(container);

        } else if (viewType == 1006) {
            view = inflater.inflate(R.layout.news2345_item_video,parent,false);
            holder = new VideoViewHolder(view);

        } else if (viewType == 1007) {
            view = inflater.inflate(R.layout.news2345_item_module,parent,false);
            holder = new ModuleViewHolder(view);

        } else if (viewType == 3001) {
            view = inflater.inflate(R.layout.news2345_item_read_sign,parent,false);
            holder = new ReadSignViewHolder(view);

        } else if (viewType == 1000) {
            view = inflater.inflate(R.layout.news2345_item_default,parent,false);
            holder = new DefaultViewHolder(view);

        } else if (viewType == 3002) {
            view = inflater.inflate(R.layout.news2345_refresh_footer,parent,false);
            holder = new LoadMoreViewHolder(view);

        } else if (viewType == 2005) {
            view = inflater.inflate(R.layout.news2345_item_ad_big_pic,parent,false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            // Type 2005 uses the same layout and holder as 2003.
            holder = new AdBigPicViewHolder(container, isShortVideoChannel());

        } else if (viewType == 2106) {
            view = inflater.inflate(R.layout.news2345_item_ad_video,parent,false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new AdVideoViewHolder(container, isShortVideoChannel());

        } else if (viewType == 1008) {
            view = inflater.inflate(R.layout.news2345_item_video_big,parent,false);
            holder = new VideoBigViewHolder(view);

        } else if (viewType == 1009) {
            view = inflater.inflate(R.layout.news2345_item_video_mini,parent,false);
            holder = new VideoMiniViewHolder(view);

        } else if (viewType == 4002) {
            view = inflater.inflate(R.layout.news2345_item_search_word, parent,false);
            holder = new SearchWordViewHolder(view);

        } else if (viewType == 2006) {
            view = inflater.inflate(R.layout.news2345_item_top_ad_one_pic, parent,false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new TopAdOnePicViewHolder(container);

        } else if (viewType == 1010) {
            view = inflater.inflate(R.layout.news2345_item_hot_word,parent,false);
            // The parent's context is preferred, with the inflated view's own context used when
            // there is no parent.
            if (null != parent) {
                holder = new HotWordViewHolder(view, parent.getContext());
            } else {
                holder = new HotWordViewHolder(view, view.getContext());
            }
        } else if (viewType == 1013) {
            // 小视频item
            view = inflater.inflate(R.layout.news2345_item_small_video, parent, false);
            holder = new SmallVideoViewHolder(view);
        }else if (viewType == 1011) {
            // 小视频模块item
            view = inflater.inflate(R.layout.news2345_item_small_video_module, parent, false);
            holder = new SmallVideoModuleViewHolder(view);
        } else if (viewType == 1012) {
            // 综合流里面的小视频item
            view = inflater.inflate(R.layout.news2345_item_mixed_insert_small_video, parent, false);
            holder = new MixedInsertSmallVideoViewHolder(view);
        }else if (viewType == 5002) {
            view = inflater.inflate(R.layout.news2345_item_mixed_insert_small_video_load_more, parent, false);
            holder = new MixedInsertSmallVideoLoadMoreViewHolder(view);
        }else if (viewType == 2007) {
            view = inflater.inflate(R.layout.news2345_item_small_video_ad, parent, false);
            container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
            container.addContent(view.getContext(), view);
            holder = new SmallVideoAdViewHolder(container);
        } else if (viewType == 5003) {
            view = inflater.inflate(R.layout.news2345_item_small_video_list_singular_load_more, parent, false);
            holder = new SmallVideoListSingularLoadMoreViewHolder(view);
        } else if (viewType == 1015) {
            // 顶部组建item
            view = inflater.inflate(R.layout.news2345_item_health_top, parent, false);
            holder = new HealthTopViewHolder(view);
        } else if (viewType == 1016) {
            // 运营入口
            view = inflater.inflate(R.layout.news2345_item_operate_gate, parent, false);
            holder = new OperateGateViewHolder(view);
        }else if (viewType == 2020) {
            // 模板广告
            boolean isSmallVideo = false;
            // Same test as isShortVideoChannel(). The adapter itself is also passed to this
            // holder.
            if (channelModel != null && channelModel.isShortVideo()) {
                isSmallVideo = true;
            }

            view = inflater.inflate(R.layout.news2345_item_ad_template_ad, parent, false);
            holder = new AdTemplateViewHolder(view, this, isSmallVideo);
        }else{
            view = inflater.inflate(R.layout.news2345_item_default,parent,false);
            holder = new DefaultViewHolder(view);
        }

        // In a short-video channel, and in the small-video grid, dividers are hidden on every
        // holder type, including the fallback.
        if (smallVideoMode || (channelModel!= null && channelModel.isShortVideo())) {
            holder.hideDivider();
        }
        // May pass null when no activity is set. Holders receive it only here, so setActivity must
        // come before the first holders are made.
        holder.setActivity2(getHostActivity());
        return holder;
    }

    public void setActivity(Activity activity) {
        // Each call wraps the activity in a new soft reference, replacing the old one.
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected AbstractNewsViewHolder<INewsItemModel> createDefaultViewHolder(View v) {
        // Holder the base adapter uses for plain views, built as DefaultViewHolder.
        return new DefaultViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    protected boolean isMultipleItemType() {
        // Tells the base adapter to use each item's own view type.
        return true;
    }

    public void setSmallVideoMode(boolean smallVideoMode) {
        this.smallVideoMode = smallVideoMode;
    }

    public void setShowRedPackageGuide(boolean showRedPackageGuide) {
        this.showRedPackageGuide = showRedPackageGuide;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Before a small-video module row is recycled, its inner LayoutManager's state is saved
        // into the holder so the scroll position is kept. This runs before super, while the holder
        // still has its layout manager, and a null layout manager or null state is skipped.
        if (holder instanceof SmallVideoModuleViewHolder) {
            // 小视频
            SmallVideoModuleViewHolder smallVideoModuleViewHolder = (SmallVideoModuleViewHolder) holder;
            RecyclerView.LayoutManager layoutManager = smallVideoModuleViewHolder.getLayoutManager();
            if (layoutManager != null) {
                Parcelable parcelable = layoutManager.onSaveInstanceState();
                if (parcelable != null) {
                    smallVideoModuleViewHolder.saveScrollState(parcelable);
                }
            }
        }

        super.onViewRecycled(holder);
    }

    /**
     * Holders created earlier pick up the new listener on their next bind, and itemCallback uses
     * it at once.
     */
    public void setListener(OnNewsListListener listener) {
        this.listener = listener;
    }

    public boolean isShortVideoChannel() {
        return channelModel != null && channelModel.isShortVideo();
    }

    @Override
    public void replaceData(@NonNull Collection<? extends INewsItemModel> data) {
        // The base data is replaced first, then the cached entries are cleared, so the comment
        // holder does not reuse entries from the old list.
        super.replaceData(data);
        getFeedCache().entries.clear();
    }

    @Override
    public void bindItemData(@NonNull BaseViewHolder holder, INewsItemModel model, int position) {
        if(holder == null) {
            return;
        }
        if (holder instanceof AbstractNewsViewHolder) {
            AbstractNewsViewHolder newsHolder = (AbstractNewsViewHolder)holder;
            // Set before bindItem so the holder can use the listener while binding.
            newsHolder.setListener(this.listener);
            if (showRedPackageGuide) {
                NewUserGuildImageView guildView = (NewUserGuildImageView)holder.itemView.findViewById(R.id.img_news_guid_red_pkg);
                // The guide image is bound even when model is null.
                if (guildView != null) guildView.bindModel(model);
            }
            if(model != null) {
                newsHolder.bindItem(model, position);
                // After binding, only models whose scene type is the list scene report the row's
                // view to the model's show handler.
                if (model.iGetSceneType() == INewsItemModel.SCENE_TYPE_LIST) {
                    model.iHandleBaiduShow(holder.itemView);
                }
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The item shown at a list (layout) position, headers counted; null for a header or no item.
     */
    public INewsItemModel getItemModel(int position) {
        // The layout position is shifted by the header count before lookup. For example, with 1
        // header, position 3 reads data index 2.
        return getItem(position - getHeaderCount());
    }
}
