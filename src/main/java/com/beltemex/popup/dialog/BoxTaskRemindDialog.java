package com.beltemex.popup.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.beltemex.main.bean.BoxRemindEntity;

/**
 * Reminds of the next box of the box task and the time left to it.
 * It shows only once its image has loaded; otherwise it gives up and the popup queue moves on.
 */
public class BoxTaskRemindDialog extends BaseLayerDialog {

    public interface ClickListener {
        void onImageClick();

        void onCancel();
    }

    private final BoxRemindEntity bean;
    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView confirmView;
    private ClickListener listener;

    private BoxTaskRemindDialog(Context context, BoxRemindEntity bean) {
        super(context, R.style.Common_CustomDialog_70_Transparent);
        this.context = context;
        this.bean = bean;
    }

    public static BoxTaskRemindDialog create(Context context, BoxRemindEntity bean) {
        return new BoxTaskRemindDialog(context, bean);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_popup_image, null), createLayoutParams());
        iconView = findViewById(R.id.iv_icon);
        closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        confirmView = findViewById(R.id.tv_confirm);
        setOnCancelListener(dialog -> {
            onCancelClick();
            dismiss();
        });
        closeView.setOnClickListener(v -> {
            onCancelClick();
            dismiss();
        });
        View.OnClickListener confirm = v -> {
            onConfirmClick();
            dismiss();
        };
        iconView.setOnClickListener(confirm);
        confirmView.setOnClickListener(confirm);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClick() {
        if (listener != null) {
            listener.onImageClick();
        }
    }

    @Override
    public void show() {
        final String image = bean.getPopupImage();
        if (!ContextUtils.checkContext(context) || bean == null || TextUtils.isEmpty(image)) {
            dispatchDismiss();
            return;
        }
        GlideUtil.preloadImageWithListener(context, image, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dispatchDismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (!ContextUtils.checkContext(context)) {
                    dispatchDismiss();
                    return false;
                }
                BoxTaskRemindDialog.super.show();
                iconView.setImageDrawable(resource);
                titleView.setText(bean.getNextBoxTitle() + " " + TextUtils.join(":", bean.getNextBoxLeft()));
                confirmView.setText(bean.getButtonText());
                return false;
            }
        });
    }
}
