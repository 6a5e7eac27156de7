/*
 * Builds titles for a MagicIndicator CommonNavigator over the task centre's pager and keeps each
 * title's TextView by index, so updateTabState can recolour them all. getTitleView colours a title
 * as it is made; after a page change the owner must call updateTabState again, as nothing here
 * listens to the pager. No indicator line is drawn.
 */
package com.beltemex.main.task;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltemex.main.bean.TabIndicatorEntity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The task centre's indicator titles: a tap selects the tab's page. On the orange strip of a task
 * page (type 0) the titles are white; on the light strip the selected title is orange.
 */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    private static final int COLOR_SELECTED = Color.parseColor("#FF5025");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final List<TabIndicatorEntity> tabs;
    private final ViewPager viewPager;
    private final List<TextView> titles = new ArrayList<>();

    public TabNavigatorAdapter(List<TabIndicatorEntity> tabs, ViewPager viewPager) {
        // A null tab list becomes empty, so the count is 0 and no titles are made.
        this.tabs = tabs == null ? new ArrayList<>() : tabs;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Converts 12dp to pixels for the screen density, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(tabs.get(index).getTitle());
        titleView.setContentView(textView);
        // The tap selects the page at this index; with no pager it does nothing.
        titleView.setOnClickListener(v -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        // Titles may be asked for in any order; padding with nulls up to index keeps set from
        // throwing, e.g. asking for index 2 first gives [null, null, view].
        while (titles.size() <= index) {
            titles.add(null);
        }
        titles.set(index, textView);
        // Colours the new title at once and recolours those already made.
        updateTabState();
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    /**
     * Colours the titles for the page now selected.
     */
    public void updateTabState() {
        // With no pager, page 0 counts as selected.
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        // A current index past the list counts as no task page, so the light-strip colours apply.
        boolean onTaskPage = current < tabs.size() && tabs.get(current).getType() == 0;
        for (int i = 0; i < titles.size(); i++) {
            TextView title = titles.get(i);
            if (title == null) {
                continue;
            }
            boolean selected = i == current;
            // On a task page every title is white and only the bold marks the selection; elsewhere
            // the selected title is #FF5025 and the rest #333333.
            title.setTextColor(onTaskPage ? Color.WHITE : (selected ? COLOR_SELECTED : COLOR_NORMAL));
            title.getPaint().setFakeBoldText(selected);
        }
    }
}
