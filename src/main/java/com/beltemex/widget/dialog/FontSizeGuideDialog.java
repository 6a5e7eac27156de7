package com.beltemex.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.beltemex.R;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.beltemex.widget.fontsize.FontSizeScale;

/**
 * Shown once to a reader whose font size is not the standard one: tells where the size is set,
 * and offers to go back to the standard size.
 */
public class FontSizeGuideDialog extends Dialog {

    public static FontSizeGuideDialog create(Activity activity) {
        return new FontSizeGuideDialog(activity);
    }

    private FontSizeGuideDialog(Activity activity) {
        super(activity, R.style.News2345_ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news2345_dialog_font_size_guide);
        findViewById(R.id.news2345_font_guide_ok).setOnClickListener(v -> dismiss());
        findViewById(R.id.news2345_font_guide_standard).setOnClickListener(v -> {
            FontSizeManager.getInstance().setFontLevel(FontSizeScale.STANDARD.getFontLevel());
            dismiss();
        });
    }
}
