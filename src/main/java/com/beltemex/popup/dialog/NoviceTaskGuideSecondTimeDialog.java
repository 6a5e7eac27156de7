/*
 * Shows a second-time reminder for the novice task and waits until the popup icon has downloaded
 * before the dialog appears. show() checks the context and the bean, preloads the icon through
 * Glide, and on success calls the base show(), whose onCreate inflates the layout and binds views
 * and listeners. The icon, title, description and button text are then filled from the bean. A
 * failed load or a lost context sends the flow to dispatchDismiss. The close icon and a cancel
 * report onCancel, the confirm button reports onImageClick, and each then dismisses.
 */
package com.beltemex.popup.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;
import com.beltemex.main.bean.NoviceTaskRemindBean;

public class NoviceTaskGuideSecondTimeDialog extends BaseLayerDialog {

    public interface ClickListener {
        void onImageClick();

        void onCancel();
    }

    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    /**
     * Optional; when it is null, clicks and cancels only dismiss the dialog.
     */
    private ClickListener listener;

    /**
     * Its popupIcon, popupTitle, popupDesc and popupButton fields supply all the content; a null
     * bean stops show() early.
     */
    private NoviceTaskRemindBean bean;
    private View rootView;

    private NoviceTaskGuideSecondTimeDialog(Context context, NoviceTaskRemindBean bean) {
        this(context, R.style.Common_CustomDialog_70_Transparent, bean);
    }

    private NoviceTaskGuideSecondTimeDialog(Context context, int style, NoviceTaskRemindBean bean) {
        super(context, style);
        this.context = context;
        this.bean = bean;
    }

    /**
     * Valid only after setContentView in onCreate; findViewById returns null for ids the layout
     * lacks, which the null checks in show() tolerate.
     */
    private void initViews() {
        iconView = findViewById(R.id.iv_icon);
        closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        confirmView = findViewById(R.id.tv_confirm);
        rootView = findViewById(R.id.vg_content);
    }

    /**
     * Cancel and the close icon share the onCancel path, and confirm goes to onImageClick.
     */
    private void initListeners() {
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick();
            }
            dismiss();
        });
    }

    public static NoviceTaskGuideSecondTimeDialog newInstance(Context context, NoviceTaskRemindBean bean) {
        return new NoviceTaskGuideSecondTimeDialog(context, bean);
    }

    public NoviceTaskGuideSecondTimeDialog setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so full-screen params are supplied explicitly from
        // createLayoutParams.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_novice_task_second_time_guide, null), createLayoutParams());
        initViews();
        initListeners();
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        if (!ContextUtils.checkContext(context) || bean == null) {
            dispatchDismiss();
            return;
        }

        // The icon is preloaded so that the dialog never shows with an empty icon slot.
        GlideUtil.preloadImageWithListener(context, bean.popupIcon, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dispatchDismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Rechecked because this callback runs after the download, when the host may
                // already be gone.
                if (!ContextUtils.checkContext(context) || bean == null) {
                    dispatchDismiss();
                    return false;
                }
                // Showing first triggers onCreate, so the views referenced below are bound by this
                // point.
                NoviceTaskGuideSecondTimeDialog.super.show();
                // Loads the URL that was just preloaded into the icon view, with a placeholder
                // shown in the meantime.
                GlideUtil.loadImageWithPlaceholder(context, bean.popupIcon, iconView);

                if (titleView != null) {
                    // Title and description are set even when they are empty or null. The button
                    // is different: it keeps its layout text when popupButton is empty.
                    titleView.setText(bean.popupTitle);
                }

                if (descView != null) {
                    descView.setText(bean.popupDesc);
                }

                if (confirmView != null && !TextUtils.isEmpty(bean.popupButton)) {
                    // Button text is parsed as HTML, so server markup can style it.
                    confirmView.setText(Html.fromHtml(bean.popupButton));
                }
                return false;
            }
        });
    }
}
