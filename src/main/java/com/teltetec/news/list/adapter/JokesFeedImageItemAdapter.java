/*
 * Binds the image cells of one jokes feed item, in a three-column nine-grid or two-column
 * four-grid layout, and runs GIF playback across them one cell at a time. Bind resets each image
 * view's tags and label, then loads the image as a static bitmap when loadDirectly is set (list
 * scene), or as a GIF with a GlideImageListener otherwise. preloadNext walks forward, playing the
 * next cell holding a GIF drawable or flagging a still-loading GIF cell to play when it arrives,
 * and skipping static and failed cells. setNewsModel supplies the scene and item data that bind
 * and clicks read.
 */
package com.teltetec.news.list.adapter;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.utils.GifUtil;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.alneria.util.ViewUtils;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.viewholder.JokesFeedTextItem;
import com.teltetec.news.list.bean.news.JokesImageModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * @Description 笑话类型信息流中的多图
 */
public class JokesFeedImageItemAdapter extends BaseAdapter<JokesImageModel> implements GifAdapter {

    /**
     * True only in the list scene; cells then load as bitmaps with no listener, so no GIF playback
     * or timing happens.
     */
    boolean loadDirectly;
    private boolean nineGrid;
    /**
     * Drawable of the cell at position 0, stored by GlideImageListener.
     */
    Drawable firstDrawable;
    JokesFeedTextItem.ItemBindCallback callback;
    INewsItemModel newsModel;
    /**
     * Set by GlideImageListener when a GIF model yields an animated drawable; reset by
     * setNewsModel for each new item.
     */
    boolean gifFound = false;

    public JokesFeedImageItemAdapter(boolean nineGrid, JokesFeedTextItem.ItemBindCallback callback) {
        this.nineGrid = nineGrid;
        this.callback = callback;
    }

    // 播放下一张动图，跳过非动图和加载失败的图片
    public final void preloadNext(int startIndex) {
        // The argument is the cell that just finished or failed, so the search starts one past it;
        // preloadNext(2) examines cell 3.
        startIndex++;
        if (startIndex < getDataList().size()) {
            ImageView iv = (ImageView) getViewByPosition(startIndex, R.id.jokes_image_item);

            // If the cell's view is not found, the drawable stays null and both tag flags stay
            // false, so the search moves on to the next index.
            Drawable d = null;
            if (iv != null) {
                d = iv.getDrawable();
            }
            if (ImageLoader.isGifDrawable(d)) {
                GifUtil.play(d);
            } else {
                boolean maybeGif = false;
                boolean loadFail = false;
                if (iv != null) {
                    maybeGif = (Boolean) iv.getTag(R.id.news2345_tag_jokes_is_gif);
                    loadFail = (Boolean) iv.getTag(R.id.news2345_tag_jokes_load_fail);
                    // need_play is true only for a GIF model that has not failed;
                    // GlideImageListener plays it once its drawable arrives.
                    iv.setTag(R.id.news2345_tag_jokes_need_play, maybeGif && !loadFail);
                }
                // Recursion ends at the first cell flagged to play or at the end of the list. With
                // cell 1 static and cell 2 a loading GIF, preloadNext(0) skips 1 and flags 2.
                if (!maybeGif || loadFail) {
                    preloadNext(startIndex);
                }
            }
        }
    }


    @Override
    protected void bindItemData(@NonNull BaseViewHolder<JokesImageModel> holder, JokesImageModel model, int position) {
        if (holder == null || model == null || holder.itemView == null) {
            return;
        }
        ImageView jokesImageIview = (ImageView) holder.getView(R.id.jokes_image_item);
        TextView imageFlagView = (TextView) holder.getView(R.id.image_flag);
        // The URL tag lets the asynchronous load callbacks detect that this holder was rebound to
        // another image.
        imageFlagView.setTag(model.imgUrl);
        // Holders are recycled, so all three tags are reset on every bind; GlideImageListener and
        // preloadNext unbox them as Boolean.
        jokesImageIview.setTag(R.id.news2345_tag_jokes_need_play, false);
        jokesImageIview.setTag(R.id.news2345_tag_jokes_is_gif, model.isGif());
        jokesImageIview.setTag(R.id.news2345_tag_jokes_load_fail, false);
        if (model.isGif()) {
            ((TextView) holder.getView(R.id.image_flag)).setText(ResourceUtils.getString(R.string.news2345_jokes_feed_gif));
            holder.getView(R.id.image_flag).setVisibility(View.VISIBLE);
        } else if (model.isPiiic()) {
            holder.getView(R.id.image_flag).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.image_flag)).setText(ResourceUtils.getString(R.string.news2345_jokes_feed_piiic));
        } else {
            holder.getView(R.id.image_flag).setVisibility(View.GONE);
        }

        // Start time handed to the listener for the load-time event.
        long startTime = System.currentTimeMillis();
        if (loadDirectly) {
            ImageLoader.loadAsBitmapWithDefault(jokesImageIview.getContext(), jokesImageIview, model.imgUrl, null);
        } else {
            RequestListener listener = new GlideImageListener(this, model, holder, jokesImageIview, position, startTime);
            ImageLoader.loadGif(jokesImageIview.getContext(), jokesImageIview, model.imgUrl, null, listener);
        }

        // The full-screen viewer click is attached only in the jokes feed scene and only when
        // jokes info exists, since the click reads it.
        if (newsModel == null || newsModel.iGetJokesInfo() == null) {
            return;
        }
        if (newsModel.iGetSceneType() == INewsItemModel.SCENE_TYPE_JOKES_FEED) {
            // 点击查看大图
            jokesImageIview.setOnClickListener(new PhotoViewerClickListener(this, holder, position));
        }
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int screenWidth = PopNewsScreenUtil.getScreenWidth();
        int imgWidth;
        View view;
        // Cells are square. On a 1080 px screen where 45 dp is 135 px, a nine-grid cell is (1080 -
        // 135) / 3 = 315 px wide and tall.
        if (nineGrid) {
            view = ViewUtils.inflate(parent, R.layout.news2345_item_jokes_feed_image_item_nine);
            imgWidth = (screenWidth - ResourceUtils.dpToPx(45.0F)) / 3;
        } else {
            view = ViewUtils.inflate(parent, R.layout.news2345_item_jokes_feed_image_item_four);
            imgWidth = (screenWidth - ResourceUtils.dpToPx(40.0F)) / 2;
        }
        view.getLayoutParams().width = imgWidth;
        view.getLayoutParams().height = imgWidth;
        return new BaseViewHolder(view);
    }

    @Override
    public boolean hasGif() {
        return gifFound;
    }

    public Drawable getFirstDrawable() {
        return firstDrawable;
    }

    /**
     *
     * 传递必要数据给适配器
     */
    public void setNewsModel(INewsItemModel newsModel) {
        this.newsModel = newsModel;
        // GIF detection starts over for each new item.
        gifFound = false;
        // Must run before binding, since bind chooses the load path from loadDirectly.
        loadDirectly = newsModel.iGetSceneType() == INewsItemModel.SCENE_TYPE_LIST ? true : false;
    }

    /**
     * This constructor leaves callback null; the click and viewer listeners check for null before
     * using it.
     */
    public JokesFeedImageItemAdapter(@Nullable List<JokesImageModel> list, boolean nineGrid) {
        super(list);
        this.nineGrid = nineGrid;
    }
}
