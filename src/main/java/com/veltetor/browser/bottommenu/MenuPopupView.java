/*
 * Builds and styles the bottom menu's views and sends their clicks back to MenuPopupControl.
 * initViews inflates the layout, looks up each view, binds the clickable ones to this object's
 * onClick and sets the no-trace check from BrowserSettings. rebuildViews repeats this, replacing
 * every view reference. onClick first runs the action for the view's id and then closes the menu.
 * Night styling is stored in the views' selected state, which the no-trace label's colour logic
 * reads back.
 */
package com.veltetor.browser.bottommenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.browser.R;
import com.veltetor.browser.ui.CheckableImageView;
import com.veltetor.browser.webframe.BrowserSettings;
import com.veltetor.utils.ViewUtils;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 主菜单布局
 */
public class MenuPopupView implements View.OnClickListener, Observer {
    /**
     * Amount added on each of the four sides of the no-trace check's touch area through
     * ViewUtils.expandTouchArea.
     */
    public static final int ICON_PADDING = 50;

    private final Context context;
    private final MenuPopupControl popupControl;

    private TextView noTraceText;
    private CheckableImageView noTraceCheck;
    private Button refreshButton;
    private Button cleanTraceButton;
    private Button exitButton;

    private View rootView;

    private View shadowView;
    private View contentView;
    private View contentLayout;
    private ImageView closeButton;

    MenuPopupView(Context context, MenuPopupControl popupControl) {
        this.context = context;
        this.popupControl = popupControl;
        initViews();
    }

    /**
     * A checked no-trace view uses common_3088ff in both modes. Unchecked, it uses common_a9a8c6
     * at night and common_444444 by day.
     */
    private void updateTextColor(boolean night) {
        if (night) {
            if (this.noTraceCheck.isChecked()) {
                this.noTraceText.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_3088ff));
            } else {
                this.noTraceText.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_a9a8c6));
            }
        } else {
            if (this.noTraceCheck.isChecked()) {
                this.noTraceText.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_3088ff));
            } else {
                this.noTraceText.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_444444));
            }
        }
    }

    private void initViews() {
        // The layout is inflated without a parent; MenuPopupControl attaches the root to its
        // container. GONE keeps the menu hidden until show sets it VISIBLE.
        rootView = LayoutInflater.from(context).inflate(R.layout.menu_often_layout, null);

        rootView.setVisibility(View.GONE);

        noTraceCheck = (CheckableImageView) rootView.findViewById(R.id.menu_no_trace_mode);
        ViewUtils.expandTouchArea(noTraceCheck, ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING);
        noTraceText = (TextView) rootView.findViewById(R.id.tv_menu_no_trace_mode);
        refreshButton = (Button) rootView.findViewById(R.id.menu_refresh);
        cleanTraceButton = (Button) rootView.findViewById(R.id.menu_clean_trace);
        exitButton = (Button) rootView.findViewById(R.id.menu_exit);
        shadowView = rootView.findViewById(R.id.shadow_view);
        contentView = rootView.findViewById(R.id.content);
        contentLayout = rootView.findViewById(R.id.content_layout);
        closeButton = (ImageView) rootView.findViewById(R.id.menu_close);

        noTraceCheck.setChecked(BrowserSettings.getInstance().isNoTraceMode());
        refreshButton.setOnClickListener(this);
        cleanTraceButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        noTraceCheck.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setupCheckListener();

        updateState();
    }

    /**
     * Each button's selected state is set to the night flag. Its text colour is common_a9a8c6 at
     * night and common_444444 by day.
     */
    private void applyButtonTheme(boolean nightMode) {
        refreshButton.setSelected(nightMode);
        cleanTraceButton.setSelected(nightMode);
        exitButton.setSelected(nightMode);
        refreshButton.setTextColor(nightMode ? ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_a9a8c6) : ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_444444));
        cleanTraceButton.setTextColor(nightMode ? ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_a9a8c6) : ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_444444));
        exitButton.setTextColor(nightMode ? ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_a9a8c6) : ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_444444));
        updateTextColor(nightMode);
    }

    /**
     * Mirrors updateTextColor when the check changes. noTraceCheck.isSelected() serves as the
     * night flag because setNightMode sets that selected state to the night-mode value.
     */
    private void setupCheckListener() {
        noTraceCheck.setOnCheckListener(new CheckableImageView.OnCheckLister() {
            @Override
            public void onCheck(boolean check) {
                if (check) {
                    noTraceText.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_3088ff));
                } else {
                    noTraceText.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), noTraceCheck.isSelected() ? R.color.common_a9a8c6 : R.color.common_444444));
                }
            }
        });
    }

    public void refresh() {
        onHidden();
    }

    /**
     * applyButtonTheme receives the mode directly, so the label colour is right even though
     * noTraceCheck's selected state changes only afterwards.
     */
    void setNightMode(boolean nightMode) {
        contentLayout.setBackgroundResource(nightMode ? R.drawable.menu_bg_night : R.drawable.menu_bg);
        applyButtonTheme(nightMode);
        noTraceCheck.setSelected(nightMode);
        shadowView.setSelected(nightMode);
        closeButton.setSelected(nightMode);

    }

    /**
     * Called on each show, so the check picks up no-trace changes made while the menu was hidden.
     */
    void refreshState() {
        noTraceCheck.setChecked(BrowserSettings.getInstance().isNoTraceMode());
        updateState();
    }

    /**
     * initViews applies no day or night styling. MenuPopupControl.rebuild therefore hides the old
     * root first and applies styling after this call.
     */
    public void rebuildViews() {
        initViews();
    }

    View getShadowView() {
        return shadowView;
    }

    View getRootView() {
        return rootView;
    }

    View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_no_trace_mode) {
            popupControl.onNoTraceClick(v);
        } else if (id == R.id.menu_refresh) {
            popupControl.onRefreshClick();
        } else if (id == R.id.menu_clean_trace) {
            popupControl.onClearTraceClick();
        } else if (id == R.id.menu_exit) {
            popupControl.onExitClick();
        }

        // The close button closes through dismissDelayed, 150 ms later. Every other click,
        // including the action buttons and the shadow, hides the menu at once, after its action
        // has run.
        if (popupControl != null) {
            if (v.getId() == R.id.menu_close) {
                popupControl.dismissDelayed();
            } else {
                popupControl.hide();
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        updateState();
    }

    void updateState() {
    }

    void onHidden() {
    }

    Button getRefreshButton() {
        return refreshButton;
    }
}
