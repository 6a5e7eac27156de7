// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
// members the app calls, written from its callers (the channel strip and the tab strips).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of titles from an adapter in a horizontal scroll, the selected one kept in view. The
 * channel strip's form adds an "add channel" button at the end (with a red dot while
 * getShowRedCache() says so) that calls NewsChannelClickListener.onAddChannelBtn.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mSelectedIndex;
    private int mChannelShelter = -1;
    private Integer mAddColorFilter;
    private NewsChannelClickListener mNewsChannelClickListener;
    private TextView mAddButton;
    private View mRedDot;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Whether the add button shows its red dot. */
    protected boolean getShowRedCache() {
        return false;
    }

    /** The title index the add button's cover starts at; a negative value covers none. */
    public void setChannelShelter(int position) {
        mChannelShelter = position;
    }

    public int getChannelShelter() {
        return mChannelShelter;
    }

    public void setAddColorFilter(int color) {
        mAddColorFilter = color;
        if (mAddButton != null && mAddButton.getBackground() != null) {
            mAddButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setNewsChannelClickListener(NewsChannelClickListener listener) {
        mNewsChannelClickListener = listener;
        if (listener != null && mAddButton == null) {
            addAddButton();
        }
    }

    private void addAddButton() {
        Context context = getContext();
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        mAddButton = new TextView(context);
        mAddButton.setText("+");
        mAddButton.setGravity(Gravity.CENTER);
        mAddButton.setBackgroundColor(Color.WHITE);
        mAddButton.setOnClickListener(v -> {
            if (mNewsChannelClickListener != null) {
                mNewsChannelClickListener.onAddChannelBtn();
            }
        });
        if (mAddColorFilter != null) {
            mAddButton.setTextColor(mAddColorFilter);
        }
        addView(mAddButton, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.END));
        mScrollView.setPadding(0, 0, size, 0);
        mScrollView.setClipToPadding(true);
        if (getShowRedCache()) {
            int dot = size / 6;
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            mRedDot = new View(context);
            mRedDot.setBackground(red);
            addView(mRedDot, new LayoutParams(dot, dot, Gravity.END | Gravity.TOP));
        }
    }

    private void init() {
        mTitleContainer.removeAllViews();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // The indicator is kept only to receive page events. It is never added to the layout, so
        // nothing draws it here, whereas the MagicIndicator library adds it as a view under the
        // titles.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        dispatchSelection();
    }

    private void dispatchSelection() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                if (i == mSelectedIndex) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
        final View selected = mTitleContainer.getChildAt(mSelectedIndex);
        if (selected != null) {
            mScrollView.post(() -> mScrollView.smoothScrollTo(
                    (int) (selected.getLeft() + selected.getWidth() / 2f - mScrollView.getWidth() * mScrollPivotX), 0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets reach only the indicator. The titles are not told of the drag and the
        // strip does not follow it, unlike the library's CommonNavigator, which does both.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        dispatchSelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    /** The channel strip's add button. */
    public interface NewsChannelClickListener {
        void onAddChannelBtn();
    }
}
