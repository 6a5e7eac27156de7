/*
 * RecyclerView adapter that shows a row of series game tiles, highlighting the selected game,
 * marking locked games and reporting taps through OnSeriesGameClickCallback. The host calls
 * setItems and updateItemWidth before binding. updateItemWidth stores the row width in itemWidth,
 * and each bind divides that width by a count derived from the item count to size one tile. Icons
 * load from URLs through ImageLoader with a weakly held callback. On an empty URL or a failed
 * load, applyIconState falls back to a bundled drawable chosen by game code, or shows an error
 * icon when no drawable matches.
 */
package com.galdetix.gamezonesdk.game.adapter;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdetix.gamezonesdk.GameSdkManager;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.callback.ImageLoadCallback;
import com.galdetix.gamezonesdk.game.view.StrokeTextView;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.util.DisplayUtil;
import com.galdetix.gamezonesdk.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SeriesGameListAdapter extends RecyclerView.Adapter {
    /**
     * 单行最大图标数目，超过显示4.5个
     */
    public static final int MAX_ITEMS_PER_ROW = 4;
    /**
     * 单行最小的图标数目，少于显示2个
     */
    public static final int MIN_ITEMS_PER_ROW = 3;

    private OnSeriesGameClickCallback clickCallback;

    /**
     * setItems replaces this by reference rather than copying it, and it may become null, which
     * getItemCount treats as empty.
     */
    private List<SeriesInfo> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Screen width in pixels, used only to cap the row width in updateItemWidth.
     */
    private int screenWidth;
    /**
     * Row width in pixels set by updateItemWidth; it stays 0 until that call, and tile widths are
     * then left as inflated.
     */
    private int itemWidth;
    /**
     * Item count cached by the last setItems call; it sets the per-tile divisor in
     * updateLayoutWidth and is separate from updateItemWidth's parameter of the same name.
     */
    private int itemCount;

    /**
     * Kept non-null because setSelectedGameCode maps null to an empty string, so the equals call
     * in bind can't throw.
     */
    private String selectedGameCode = "";


    public SeriesGameListAdapter(OnSeriesGameClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        screenWidth = DisplayUtil.getScreenWidth();
        // A reported width of 0 falls back to 360dp converted to pixels.
        if (screenWidth == 0) {
            screenWidth = DensityUtils.dp2px(360.0F);
        }
        // Inflates with the SDK-wide context from GameSdkManager rather than the parent's context.
        inflater = LayoutInflater.from(GameSdkManager.getContext());
    }

    /**
     * Swaps the list and refreshes itemCount only; it does not notify the RecyclerView or
     * recompute itemWidth.
     */
    public void setItems(List<SeriesInfo> items) {
        this.items = items;
        itemCount = getItemCount();
    }

    /**
     * Returns false for a null code, and true for any other code that differs from the current
     * selection, including when nothing is selected.
     */
    public boolean isNotSelectedGame(String code) {
        return null != code && !code.equals(selectedGameCode);
    }

    /*根据列表的游戏的个数更新列表宽度*/
    public int updateItemWidth(int itemCount, RecyclerView recyclerView) {
        //屏幕宽度减去两边padding 46dp和 到webview之间的padding 18dp
        int commonWidth = screenWidth - DensityUtils.dp2px(46.0F) - DensityUtils.dp2px(18.0F);
        // Example on a 360dp screen: commonWidth is 360 - 46 - 18 = 296dp. Six items exceed 4 and
        // pick 298dp, which the cap below lowers to 296dp. Four items get 254dp, three get 193dp,
        // and zero to two get 133dp.
        int maxWidth;
        if (itemCount > MAX_ITEMS_PER_ROW) {
            maxWidth = DensityUtils.dp2px(298.0F);
            // Both branches apply the same 26dp right padding; a null RecyclerView skips the
            // padding but still computes the width.
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, DensityUtils.dp2px(26.0F), 0);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, DensityUtils.dp2px(26.0F), 0);
            }
            if (itemCount == MAX_ITEMS_PER_ROW) {
                maxWidth = DensityUtils.dp2px(254.0F);
            } else if (itemCount == MIN_ITEMS_PER_ROW) {
                maxWidth = DensityUtils.dp2px(193.0F);
            } else {
                maxWidth = DensityUtils.dp2px(133.0F);
            }
        }
        // Keeps the row within the width left on screen.
        if (maxWidth > commonWidth) {
            maxWidth = commonWidth;
        }
        // Stored for updateLayoutWidth in every later bind, so this must run before items are
        // bound.
        itemWidth = maxWidth;
        return itemWidth;
    }

    public void setSelectedGameCode(String selectedGameCode) {
        this.selectedGameCode = selectedGameCode;
        if (null == selectedGameCode) {
            this.selectedGameCode = "";
        }
    }

    public List<SeriesInfo> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return null != items ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions and a null list are ignored rather than throwing.
        if (position < 0) {
            return;
        }
        if (items == null || position >= items.size()) {
            return;
        }
        if (viewHolder instanceof SeriesViewHolder) {
            SeriesInfo info = items.get(position);
            // Marks the holder non-recyclable, so each bound row keeps its own views instead of
            // being reused for another position.
            viewHolder.setIsRecyclable(false);
            ((SeriesViewHolder) viewHolder).bind(info, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, so the parent's layout params are created but the view is
        // not added yet.
        View view = inflater.inflate(R.layout.game_sdk_layout_rv_item_series_game, viewGroup, false);
        return new SeriesViewHolder(view);
    }

    /**
     * ViewHolder
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView errorIconView;
        private ImageView selectIconView;
        private ImageView lockIconView;
        private StrokeTextView titleView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            titleView = (StrokeTextView) itemView.findViewById(R.id.tv_rv_item_series_game_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_series_icon);
            errorIconView = (ImageView) itemView.findViewById(R.id.iv_series_icon_error);
            selectIconView = (ImageView) itemView.findViewById(R.id.iv_series_icon_select);
            lockIconView = (ImageView) itemView.findViewById(R.id.iv_series_icon_lock);
        }

        /**
         * Tile width is (itemWidth - 26dp) divided by 4.5 for more than four items, by 2 for fewer
         * than three, and by the count itself otherwise. Example: a 296dp row with 6 items gives
         * 270 / 4.5 = 60dp, so four and a half tiles fit in the row.
         */
        private void updateLayoutWidth() {
            int maxItem = itemWidth;
            float safeItem;
            if (itemCount > MAX_ITEMS_PER_ROW) {
                safeItem = 4.5f;
            } else if (itemCount < MIN_ITEMS_PER_ROW) {
                safeItem = 2.0f;
            } else {
                safeItem = itemCount;
            }
            int widthReduceMr = maxItem - DensityUtils.dp2px(26.0F);
            // Skipped when itemWidth is 26dp or less, including 0 before updateItemWidth runs,
            // which leaves the inflated width.
            if (widthReduceMr > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = (int) (widthReduceMr / safeItem);
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * A selected tile shows only the select icon and hides the lock. Other tiles show the
         * normal icon, plus the lock overlay and the lock title when judgeLockStates is true. A
         * null info leaves the views as they are.
         */
        public void bind(final SeriesInfo info, final int position) {
            updateLayoutWidth();
            if (null != info) {
                String title = info.name;
                boolean isSelectedGame = selectedGameCode.equals(info.gameCode);
                if (isSelectedGame) {
                    lockIconView.setVisibility(View.GONE);
                    selectIconView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    // An empty URL, including one cleared by an earlier fallback, goes straight to
                    // the bundled drawable without a load.
                    if (TextUtils.isEmpty(info.selectIconUrl)) {
                        applyIconState(selectIconView, errorIconView, titleView, true, info);
                    } else {
                        // The callback holds the views weakly, so a pending load does not keep
                        // this holder's views reachable.
                        ImageLoader.load(selectIconView, info.selectIconUrl, new WeakImageLoadCallback(selectIconView, errorIconView, titleView, true, info));
                    }
                } else {
                    boolean isLockGame = info.judgeLockStates();
                    if (isLockGame) {
                        lockIconView.setVisibility(View.VISIBLE);
                        title = GameSdkManager.getContext().getString(R.string.game_sdk_lock_txt);
                    } else {
                        lockIconView.setVisibility(View.GONE);
                    }

                    selectIconView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(info.iconUrl)) {
                        applyIconState(iconView, errorIconView, titleView, false, info);
                    } else {
                        ImageLoader.load(iconView, info.iconUrl, new WeakImageLoadCallback(iconView, errorIconView, titleView, false, info));
                    }
                }

                // An empty name leaves whatever text the view already holds.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                // The listener captures this bind's info and position, so it reports them as they
                // were bound, not the holder's current adapter position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onClickSeriesGame(info, position);
                        }
                    }
                });
            }
        }

    }

    /**
     * Any null argument makes this a no-op. When a bundled drawable exists, it is set as the icon
     * background and the title is hidden in the selected state. Both URLs on info are then
     * cleared, so later binds of this item use the drawable without loading. Without a drawable,
     * the icon is hidden and the error icon and title are shown.
     */
    public static void applyIconState(ImageView iconView, View errorIconView, View titleView, boolean isSelect, SeriesInfo info) {
        if (iconView == null || errorIconView == null || titleView == null || info == null) {
            return;
        }

        int id = getIconResId(info.gameCode, isSelect);
        if (id != 0) {
            iconView.setBackgroundResource(id);
            iconView.setVisibility(View.VISIBLE);
            errorIconView.setVisibility(View.GONE);
            if (isSelect) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }

            info.iconUrl = "";
            info.selectIconUrl = "";
        } else {
            iconView.setVisibility(View.GONE);
            errorIconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the four listed game codes to their bundled normal or selected drawables; any other
     * code, or null, returns 0, meaning no fallback exists.
     */
    public static int getIconResId(String gameCode, boolean isSelect) {
        int id = 0;
        if ("2345zy_farm".equals(gameCode)) {
            if (isSelect) {
                id = R.drawable.game_sdk_btn_nongchang_select;
            } else {
                id = R.drawable.game_sdk_btn_nongchang;
            }
        } else if ("2345zy_aquafarm".equals(gameCode)) {
            if (isSelect) {
                id = R.drawable.game_sdk_btn_yutang_select;
            } else {
                id = R.drawable.game_sdk_btn_yutang;
            }
        } else if ("2345zy_orchard".equals(gameCode)) {
            if (isSelect) {
                id = R.drawable.game_sdk_btn_guoyuan_select;
            } else {
                id = R.drawable.game_sdk_btn_guoyuan;
            }
        } else if ("2345zy_walk".equals(gameCode)) {
            if (isSelect) {
                id = R.drawable.game_sdk_btn_zoulu_select;
            } else {
                id = R.drawable.game_sdk_btn_zoulu;
            }
        }
        return id;
    }

    /**
     * Holds the views only weakly, so when a load finishes after they are collected, the null
     * checks in applyIconState and onResourceReady skip the update; the SeriesInfo is held
     * strongly.
     */
    private static class WeakImageLoadCallback implements ImageLoadCallback {

        private WeakReference<ImageView> imageRef;
        private WeakReference<View> firstViewRef;
        private WeakReference<View> secondViewRef;
        private boolean isSelect;
        private SeriesInfo info;

        public WeakImageLoadCallback(ImageView img, View errorIcon, View tip, boolean select, SeriesInfo seriesInfo) {
            imageRef = new WeakReference<>(img);
            firstViewRef = new WeakReference<>(errorIcon);
            secondViewRef = new WeakReference<>(tip);
            this.isSelect = select;
            this.info = seriesInfo;
        }

        private ImageView getImageView(WeakReference<ImageView> imageRef) {
            return imageRef != null ? imageRef.get() : null;
        }

        private View getView(WeakReference<View> viewRef) {
            return viewRef != null ? viewRef.get() : null;
        }

        @Override
        public boolean onLoadFailed() {
            // A failed load takes the same fallback path as an empty URL.
            applyIconState(getImageView(imageRef), getView(firstViewRef), getView(secondViewRef), isSelect, info);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource) {
            View firstView = getView(firstViewRef);
            View secondView = getView(secondViewRef);
            // Only visibility changes here: the error icon is hidden, and the title is shown
            // unless the tile is selected; the image itself is left to ImageLoader.
            if (firstView != null && secondView != null) {
                firstView.setVisibility(View.GONE);
                if (isSelect) {
                    secondView.setVisibility(View.GONE);
                } else {
                    secondView.setVisibility(View.VISIBLE);
                }
            }

            return false;
        }
    }

    /**
     * Receives the SeriesInfo and position captured at bind time.
     */
    public interface OnSeriesGameClickCallback {
        void onClickSeriesGame(SeriesInfo info, int position);
    }
}
