/*
 * Shows a reward popup only after its background image has downloaded, so the dialog never appears
 * without its artwork. show() checks the context and the bean, preloads the background through
 * Glide, and on success calls the base show(), which runs onCreate to inflate the layout and bind
 * views and listeners. Only after that are the title, content and button text filled from the
 * bean. When a check fails or the image does not load, the flow goes to dispatchDismiss and the
 * dialog is not shown. The close icon and a cancel report onCancel, the next button reports
 * onImageClick, and each then dismisses.
 */
package com.beltemex.popup.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.HtmlUtil;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;
import com.beltemex.main.bean.DoubleRewardBean;

public class DoubleRewardSecondTimeDialog extends BaseLayerDialog {

    /**
     * Receives the user's choice and may stay null, in which case clicks and cancels only dismiss
     * the dialog.
     */
    private ClickListener listener;
    private ImageView bgImageView;
    private ImageView topImageView;
    private ImageView deleteView;
    private TextView titleView;
    private TextView contentView;
    private TextView nextButton;
    /**
     * Supplies the background URL and the texts; a null bean stops show() before any image load
     * starts.
     */
    private DoubleRewardBean bean;

    /**
     * Construction goes only through newInstance, which applies the transparent custom dialog
     * style.
     */
    private DoubleRewardSecondTimeDialog(Context context, DoubleRewardBean bean) {
        this(context, R.style.Common_CustomDialog_70_Transparent, bean);
    }

    private DoubleRewardSecondTimeDialog(Context context, int style, DoubleRewardBean bean) {
        super(context, style);
        this.context = context;
        this.bean = bean;
    }

    /**
     * Views exist only after onCreate has set the content view, so this must run after
     * setContentView; findViewById returns null for ids the layout lacks.
     */
    private void initViews() {
        bgImageView = findViewById(R.id.iv_double_reward_bg_image);
        topImageView = findViewById(R.id.iv_double_reward_top_image);
        deleteView = findViewById(R.id.iv_delete);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.btn_next);
    }

    /**
     * Back press or outside touch and the close icon both lead to onCancel, and the next button
     * leads to onImageClick. The listener is read at click time, so a listener set after show()
     * still applies.
     */
    private void initListeners() {
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        deleteView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        nextButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick();
            }
            dismiss();
        });
    }

    public static DoubleRewardSecondTimeDialog newInstance(Context context, DoubleRewardBean bean) {
        return new DoubleRewardSecondTimeDialog(context, bean);
    }

    public DoubleRewardSecondTimeDialog setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, which drops the layout root's own params, so full-screen
        // params from createLayoutParams are passed explicitly.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_double_reward_second_time_layout, null), createLayoutParams());
        initViews();
        initListeners();
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        // Checked before the download so that a finished or missing host never starts a request.
        if (!ContextUtils.checkContext(context) || bean == null) {
            dispatchDismiss();
            return;
        }

        GlideUtil.preloadImageWithListener(context, bean.getBackground(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dispatchDismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Checked again because the image arrives asynchronously, and the host may have
                // gone away in the meantime.
                if (!ContextUtils.checkContext(context) || bean == null) {
                    dispatchDismiss();
                    return false;
                }
                // The base show() runs onCreate on the first show, so the views used below are
                // bound only after this call.
                DoubleRewardSecondTimeDialog.super.show();

                String title = bean.getTitle();
                // An empty text from the bean leaves the layout's default text in place; for
                // example, an empty button text keeps whatever the layout defines.
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                String content = bean.getDoubleContentDay();
                if (contentView != null && !TextUtils.isEmpty(content)) {
                    // Content is parsed as HTML, so markup in the server text formats the message.
                    contentView.setText(HtmlUtil.fromHtml(content));
                }

                String buttonText = bean.getButtonText();
                if (nextButton != null && !TextUtils.isEmpty(buttonText)) {
                    nextButton.setText(buttonText);
                }

                // Loads into the background view from the same URL that was just preloaded.
                GlideUtil.loadImageWithOptions(context, bean.getBackground(), bgImageView, new RequestOptions());
                // Returning false lets Glide go on to notify its target as usual.
                return false;
            }
        });
    }

    /**
     * onCancel covers the close icon and a cancel, and onImageClick covers the next button.
     */
    public interface ClickListener {
        void onCancel();

        void onImageClick();
    }
}
