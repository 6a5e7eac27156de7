/*
 * Shows a confirm/cancel dialog whose title, content and button texts are stored by chained
 * setters and applied only once, when onCreate inflates the layout on first show, so they must be
 * set before the dialog is shown. Pressing either button dismisses the dialog first and then
 * reports the press to the optional ClickListener.
 */
package com.galdetix.gamezonesdk.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.GameSdkManager;

public class TwoButtonDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Texts held until onCreate; updateViews runs only from there, so changing them after the
     * first show does not reach the views.
     */
    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;

    private ClickListener listener;

    /**
     * Both callbacks get the dialog that has already been dismissed.
     */
    public interface ClickListener {
        void onCancel(TwoButtonDialog dialog);
        void onConfirm(TwoButtonDialog dialog);
    }

    /**
     * Constructors are private, so instances come only from create(), which uses the CustomDialog
     * theme.
     */
    private TwoButtonDialog(Context context) {
        this(context, R.style.CustomDialog);
        mContext = context;
    }

    private TwoButtonDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public static TwoButtonDialog create(Context context) {
        return new TwoButtonDialog(context);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * An empty or null title, confirm or cancel text keeps whatever text the layout already has,
     * while empty content hides the content view entirely, e.g. setContentText("") leaves only the
     * title and the two buttons.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ///取消
                TwoButtonDialog.this.dismiss();
                // With no listener set, a press only closes the dialog.
                if (listener != null) {
                    listener.onCancel(TwoButtonDialog.this);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ///确认
                TwoButtonDialog.this.dismiss();
                if (listener != null) {
                    listener.onConfirm(TwoButtonDialog.this);
                }
            }
        });
    }

    public TwoButtonDialog setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public TwoButtonDialog setContentRes(int res) {
        // The id is resolved at once through getString, which throws Resources.NotFoundException
        // for an unknown id.
        this.contentText = mContext.getString(res);
        return this;
    }

    public TwoButtonDialog setConfirmRes(int res) {
        this.confirmText = mContext.getString(res);
        return this;
    }

    public TwoButtonDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public TwoButtonDialog setContentText(String text) {
        this.contentText = text;
        return this;
    }

    public TwoButtonDialog setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoButtonDialog setCancelRes(int res) {
        this.cancelText = mContext.getString(res);
        return this;
    }

    public TwoButtonDialog setTitleRes(int res) {
        this.titleText = mContext.getString(res);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the SDK context from GameSdkManager, not the dialog's own
        // context, and with a null root, so its size comes from getDialogLayoutParams.
        setContentView(LayoutInflater.from(GameSdkManager.getContext())
            .inflate(R.layout.game_sdk_dialog_two_button, null), getDialogLayoutParams());
        // The views must be looked up first, because updateViews and bindListeners dereference
        // them.
        findViews();
        updateViews();
        bindListeners();
    }

    public TwoButtonDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }
}
