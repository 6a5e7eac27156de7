/*
 * Single-button dialog built by chaining: create() returns an instance, and the setters store
 * title, content, hint and button text plus a confirm listener. onCreate inflates the layout, then
 * finds the views, fills them from the stored text and wires the button, in that order. The stored
 * text is read only in onCreate, so setters must be called before the dialog is first shown.
 * Theming comes from ThemeManager's current model at the end of filling.
 */
package com.seltarel.light2345.baseservice.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.R;
import com.seltarel.light2345.baseservice.theme.manager.ThemeManager;
import com.seltarel.light2345.baseservice.theme.model.ThemeModel;

public class OneButtonDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;

    private String titleText;
    private String contentText;
    private String hintText;
    private String confirmText;

    private OnConfirmListener confirmListener;

    /**
     * Private, so create() is the only way in; it applies the Common_CustomDialog style.
     */
    private OneButtonDialog(Context context) {
        this(context, R.style.Common_CustomDialog);
        this.context = context;
    }

    /**
     * Instantiates a new Custom Dialog.
     *
     * @param context the context
     */
    private OneButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

    public OneButtonDialog setTitleText(String title) {
        titleText = title;
        return this;
    }

    /**
     * The int overloads resolve the string resource at once through context, so the id must exist
     * when the setter is called.
     */
    public OneButtonDialog setTitleText(int title) {
        titleText = context.getString(title);
        return this;
    }

    public OneButtonDialog setContent(String content) {
        contentText = content;
        return this;
    }

    public OneButtonDialog setContent(int content) {
        contentText = context.getString(content);
        return this;
    }

    public OneButtonDialog setHint(String hint) {
        hintText = hint;
        return this;
    }

    public OneButtonDialog setHint(int hint) {
        hintText = context.getString(hint);
        return this;
    }

    public OneButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public OneButtonDialog setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.common_dialog_one_button, null);

        // The view fields are bound only after this, so fillViews and bindConfirmClick must follow
        // bindViews.
        setContentView(view, windowParams());

        bindViews();
        fillViews();
        bindConfirmClick();
    }

    private void bindViews() {

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        hintView = findViewById(R.id.tv_hint);
        confirmView = findViewById(R.id.tv_know);
    }

    private void bindConfirmClick() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, and the listener is optional,
                // so a null listener simply closes it.
                OneButtonDialog.this.dismiss();

                if (confirmListener == null) {
                    return;
                }
                confirmListener.onConfirm(OneButtonDialog.this);
            }
        });
    }

    /**
     * Empty title or confirm text keeps whatever the layout already shows.
     */
    private void fillViews() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        // The title becomes 16dip when content and hint are both empty, or whenever a hint is
        // present. With content set and no hint, it keeps the layout's size.
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(hintText)) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        } else {
            contentView.setText(contentText);
        }

        if (TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hintView.setText(hintText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        applyTheme(ThemeManager.getInstance().getThemeModel());
    }

    @Override
    public void applyTheme(ThemeModel themeModel) {
        super.applyTheme(themeModel);
        if (themeModel == null) {
            return;
        }

        themeModel.applyPrimaryStyle(titleView);
        themeModel.applyContentStyle(contentView);
        themeModel.applyHintStyle(hintView);
        themeModel.applyButtonStyle(confirmView);
        // The divider line takes the primary style, the same as the title.
        themeModel.applyPrimaryStyle((View) findViewById(R.id.v_hline));
        // getWindow() can be null, so the rounded background, with radius from common_8dp, is
        // applied only when a window exists.
        if (null != getWindow()) {
            themeModel.applyWindowBackground(getWindow().getDecorView(), context.getResources().getDimension(R.dimen.common_8dp));
        }
    }

    public interface OnConfirmListener {
        void onConfirm(OneButtonDialog dialog);
    }

}
