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
import com.beltemex.popup.bean.GuideWindow;

/**
 * The operator popup of a bottom tab: its image, tapping it opens the guide's link.
 * It shows only once its image has loaded; otherwise it gives up and the popup queue moves on.
 */
public class OperatorDialog extends BaseLayerDialog {

    public interface ClickListener {
        void onImageClick();

        void onCancel();
    }

    private final GuideWindow bean;
    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView confirmView;
    private ClickListener listener;

    private OperatorDialog(Context context, GuideWindow bean) {
        super(context, R.style.Common_CustomDialog_70_Transparent);
        this.context = context;
        this.bean = bean;
    }

    public static OperatorDialog newInstance(Context context, GuideWindow bean) {
        return new OperatorDialog(context, bean);
    }

    public OperatorDialog setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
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
        final String image = bean.getGuideBackground();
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
                OperatorDialog.super.show();
                iconView.setImageDrawable(resource);
                titleView.setText("");
                confirmView.setText("");
                return false;
            }
        });
    }
}
