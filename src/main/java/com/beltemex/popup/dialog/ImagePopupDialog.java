/*
 * Base for full-screen image popups. onCreate inflates one layout and wires the close, cancel,
 * image and button taps, so each one first reports through an overridable hook and then dismisses.
 * Subclasses choose when to show. showWithImage preloads the image with Glide and calls the base
 * show only when the load succeeds and the context is still valid; it then sets the image and lets
 * the subclass fill its texts in onImageShown. Each failure path calls dispatchDismiss instead of
 * showing.
 */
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

/**
 * A home popup of the image-dialog layout: an image, a title, a confirm button and a close button.
 * Tapping the image or the button confirms; closing or cancelling cancels; either dismisses.
 */
public abstract class ImagePopupDialog extends BaseLayerDialog {

    /**
     * A tap on the image or the button gives onImageClick; the close button or a cancel gives
     * onCancel.
     */
    public interface ClickListener {
        void onImageClick();

        void onCancel();
    }

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView confirmView;
    protected ClickListener listener;

    protected ImagePopupDialog(Context context) {
        super(context, R.style.Common_CustomDialog_70_Transparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_popup_image, null), createLayoutParams());
        iconView = findViewById(R.id.iv_icon);
        ImageView closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        confirmView = findViewById(R.id.tv_confirm);
        // Back and outside cancels take the same path as the close button, so the listener sees
        // one onCancel either way.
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
        // The image and the button share one listener, so both count as confirm.
        iconView.setOnClickListener(confirm);
        confirmView.setOnClickListener(confirm);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Subclasses override this and onConfirmClick to route taps elsewhere; the dismiss that
     * follows them still runs.
     */
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    protected void onConfirmClick() {
        if (listener != null) {
            listener.onImageClick();
        }
    }

    /**
     * Shows the dialog only once its image has loaded; with no image, a failed load or a context
     * gone meanwhile it gives up, and the popup queue moves on.
     */
    protected void showWithImage(String image) {
        if (TextUtils.isEmpty(image)) {
            dispatchDismiss();
            return;
        }
        // Preloading first means the dialog never appears with an empty image; the callbacks come
        // later, so the context may have died in the meantime.
        GlideUtil.preloadImageWithListener(context, image, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dispatchDismiss();
                // Returning false leaves Glide's own handling of the result to run as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (!ContextUtils.checkContext(context)) {
                    dispatchDismiss();
                    return false;
                }
                // Calls the base show directly because subclasses override show to call
                // showWithImage; calling show here would loop back.
                ImagePopupDialog.super.show();
                // The views exist only after show, so the image and the texts are set after it.
                iconView.setImageDrawable(resource);
                onImageShown();
                return false;
            }
        });
    }

    /**
     * Fills the title and button once the image is on screen.
     */
    protected void onImageShown() {
    }
}
