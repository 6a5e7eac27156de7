/*
 * Builds the clear-traces dialog body: four check boxes start from the current BrowserSettings
 * values, and each tick is written at once through PopNewsCacheUtil under that box's own key, so
 * nothing has to be saved when the dialog closes. The caller supplies the text and click handling
 * of both buttons.
 */
package com.veltetor.browser.wipedata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.veltetor.browser.R;
import com.veltetor.browser.webframe.BrowserSettings;

/**
 * The "clear traces" dialog's content: what to clear (history, search history, cache, cookies),
 * each choice kept in the browser settings as it is ticked, and the two buttons.
 */
public class DialogWipeDataView extends LinearLayout {
    private final TextView positiveButton;
    private final TextView negativeButton;

    public DialogWipeDataView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating into this view with attachToRoot true must come first, since bind and the
        // button lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.dialog_wipe_data, this, true);
        BrowserSettings settings = BrowserSettings.getInstance();
        bind(R.id.wipe_history, "wipe_history", settings.shouldWipeHistory());
        bind(R.id.wipe_search_history, "wipe_search_history", settings.shouldWipeSearchHistory());
        // The key string is used as it stands; WipeDataHelper checks the same key.
        bind(R.id.wipe_cache, "wipe_wipe_webview_cache", settings.shouldWipeWebViewCache());
        bind(R.id.wipe_cookies, "wipe_cookies", settings.shouldWipeCookies());
        positiveButton = findViewById(R.id.wipe_positive);
        negativeButton = findViewById(R.id.wipe_negative);
    }

    private void bind(int id, final String key, boolean checked) {
        CheckBox box = findViewById(id);
        // The box is checked before its listener is attached, so the starting state is not written
        // back as a change.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PopNewsCacheUtil.putBoolean(key, isChecked);
            }
        });
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }
}
