/*
 * Tab bottom-bar cell whose look is rebuilt from scratch by updateState after every setter and
 * after each change of selection. The title, text colour and icon all follow from the selected and
 * night flags, the three title fields and, when allowed, the tab's configured icon urls. The local
 * icons and the url array share one layout: selected, selected night, normal, normal night. A
 * caller may set fields in any order, since each setter redraws from the full current state.
 */
package com.beltemex.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltemex.R;
import com.beltemex.main.bean.Tab;

/**
 * One tab of the main screen's bottom bar: an icon over a title. Its view tag is the tab's label
 * tag. Selected, it shows the selected icon and title; the configured icon urls (activity tabs)
 * win over the local icons.
 */
public class HomeTabView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    /**
     * Source of the configured icon urls; it is read only while tagIcon is true.
     */
    private Tab tab;
    private int selectedIcon;
    private int selectedIconNight;
    private int normalIcon;
    private int normalIconNight;
    private String title;
    private String normalTitle;
    private String selectTitle;
    private boolean tagIcon;
    private boolean night;

    public HomeTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_home_tab, this);
        iconView = findViewById(R.id.iv_tab_icon);
        titleView = findViewById(R.id.tv_tab_title);
        // Runs with every field unset: a null title shows empty text, and all-zero icons clear the
        // image.
        updateState();
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    public Tab getTab() {
        return tab;
    }

    public void setIcons(int selectedIcon, int selectedIconNight, int normalIcon, int normalIconNight) {
        this.selectedIcon = selectedIcon;
        this.selectedIconNight = selectedIconNight;
        this.normalIcon = normalIcon;
        this.normalIconNight = normalIconNight;
        updateState();
    }

    /**
     * The configured title, else the local one.
     */
    public void setTitleText(String title, int defaultTitle) {
        // Null and empty both count as unset here, so the resource string is used.
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(defaultTitle) : title);
    }

    public void setNormalTitleText(String title, int defaultTitle) {
        setNormalTitle(TextUtils.isEmpty(title) ? getResources().getString(defaultTitle) : title);
    }

    public void setTitle(String title) {
        this.title = title;
        updateState();
    }

    public void setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
        updateState();
    }

    /**
     * The title shown while selected; empty keeps the plain title.
     */
    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
        updateState();
    }

    public void setSelectTitle(int selectTitle) {
        setSelectTitle(getResources().getString(selectTitle));
    }

    /**
     * Whether the tag's configured icons may replace the local ones.
     */
    public void setTagIcon(boolean tagIcon) {
        this.tagIcon = tagIcon;
        updateState();
    }

    public void setNight(boolean night) {
        this.night = night;
        updateState();
    }

    /**
     * Returns the text now shown, which depends on the selection state and so may be the select or
     * normal title rather than the title field.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call comes first, so updateState reads the new isSelected value.
        super.setSelected(selected);
        updateState();
    }

    private void updateState() {
        // Guards any call made before the constructor has found the views.
        if (iconView == null) {
            return;
        }
        boolean selected = isSelected();
        // For example, when selected with an empty selectTitle this falls back to title; when
        // unselected with normalTitle set, normalTitle wins.
        String text = selected ? (TextUtils.isEmpty(selectTitle) ? title : selectTitle)
                : (TextUtils.isEmpty(normalTitle) ? title : normalTitle);
        titleView.setText(text);
        titleView.setTextColor(selected ? getResources().getColor(R.color.main_tab_text_selected)
                : getResources().getColor(R.color.main_tab_text_normal));
        // Selected and day gives 0, selected night 1, normal day 2 and normal night 3; unselected
        // at night, for instance, picks 2 + 1 = 3, the normal night icon.
        int index = (selected ? 0 : 2) + (night ? 1 : 0);
        // Because of this index, a url array must hold four entries.
        String[] urls = tab != null && tagIcon ? tab.getIconUrls() : null;
        if (urls != null && urls[index] != null) {
            // A configured url is loaded and wins outright; a null entry falls through to the
            // local icons.
            Glide.with(getContext()).load(urls[index]).into(iconView);
            return;
        }
        int[] icons = {selectedIcon, selectedIconNight, normalIcon, normalIconNight};
        if (icons[index] != 0) {
            iconView.setImageResource(icons[index]);
        } else {
            // Zero means no local icon, so the image is cleared instead of keeping the previous
            // state's icon.
            iconView.setImageDrawable(null);
        }
    }
}
