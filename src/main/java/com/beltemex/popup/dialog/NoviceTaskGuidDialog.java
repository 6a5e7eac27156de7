/*
 * Shows a full-screen novice guide image over the host, along with a tab rectangle that a callback
 * can report. show() goes ahead only if the guide window has status 2 and a non-empty background
 * URL, and, when a tab callback is set, that callback returns a non-null rectangle. It then
 * preloads the image and, once the image is ready, hands the drawable and the rectangle to the
 * guide view and shows the dialog. The guide view is created lazily and shared between show() and
 * onCreate, so whichever runs first builds it. Tapping the guide reports onImageClick, a cancel
 * reports onCancel, and both then dismiss.
 */
package com.beltemex.popup.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;
import com.beltemex.popup.bean.GuideWindow;
import com.beltemex.popup.inter.ITabVisibleCallback;
import com.beltemex.widget.NoviceTaskGuideView;

/**
 * 新手任务引导弹窗
 */
public class NoviceTaskGuidDialog extends BaseLayerDialog {

    private static final String TAG = "NoviceGuidDialog";

    public interface ClickListener {
        void onImageClick();

        void onCancel();
    }

    private GuideWindow guideWindow;
    private NoviceTaskGuideView guideView;
    private ClickListener listener;
    private ITabVisibleCallback tabVisibleCallback;
    /**
     * Stays null when no tab callback is set, and is then passed to the guide view as null.
     */
    private Rect tabVisibleRect;

    public NoviceTaskGuidDialog(Activity activity, GuideWindow guideWindow) {
        this(activity, R.style.NoviceGuidDialogStyle, guideWindow);
    }

    public NoviceTaskGuidDialog(Activity activity, int style,GuideWindow guideWindow) {
        super(activity, style);
        this.context = activity;
        this.guideWindow = guideWindow;
    }

    /**
     * Must run after onCreate has assigned guideView; the whole guide view acts as the click
     * target.
     */
    private void initListeners() {
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        guideView.setOnClickListener(view->{
            if (listener != null) {
                listener.onImageClick();
            }
            dismiss();
        });
    }

    public static NoviceTaskGuidDialog newInstance(Activity activity, GuideWindow guideWindow) {
        return new NoviceTaskGuidDialog(activity, guideWindow);
    }

    /**
     * Must be set before show(), because the rectangle is read there only once.
     */
    public void setTabVisibleCallback(ITabVisibleCallback tabVisibleCallback) {
        this.tabVisibleCallback = tabVisibleCallback;
    }

    public NoviceTaskGuidDialog setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the first show this view has already been built by onResourceReady before
        // super.show() triggers onCreate, so the view holding the loaded image is reused rather
        // than replaced.
        if (guideView == null) {
            guideView = new NoviceTaskGuideView(context);
        }
        setContentView(guideView);
        CommonLogger.logDebugWithTag(TAG, "NoviceGuidDialog has onCreate");
        initListeners();
    }

    @Override
    public void show() {
        if (context == null || guideWindow == null) {
            dispatchDismiss();
            return;
        }
        // only show status 2 displays the guide image
        if (guideWindow.getGuideShowStatus() != 2) {
            dispatchDismiss();
            return;
        }
        // An empty URL leaves nothing to display, so the dialog is dropped.
        final String guideBackground = guideWindow.getGuideBackground();
        if (TextUtils.isEmpty(guideBackground)) {
            dispatchDismiss();
            return;
        }

        if (tabVisibleCallback != null) {
            tabVisibleRect = tabVisibleCallback.getTabVisible();
            // A callback that returns null stops the guide from showing, while a callback that is
            // never set lets it show with no rectangle.
            if (tabVisibleRect == null) {
                dispatchDismiss();
                return;
            }
        }
        GlideUtil.preloadImageWithListener(context, guideBackground, new RequestListener<Drawable>() {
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
                // onCreate has not run yet on the first show, so the view is built here to receive
                // the image before the base show().
                if(guideView == null){
                    guideView = new NoviceTaskGuideView(context);
                }
                guideView.setGuideImage(resource, tabVisibleRect);
                NoviceTaskGuidDialog.super.show();
                // Full-screen flags are applied to the window only after the dialog has been
                // shown.
                PopNewsScreenUtil.setFullScreen(getWindow());
                return false;
            }
        });
    }
}
