/*
 * Image popup that picks one of two images by type and reports exposure and taps, with that type,
 * to a lifecycle listener instead of the inherited click listener. Type 1 uses images[0] when it
 * is present; otherwise type 2 uses images[1]. show dismisses at once when the chosen image, the
 * bean or the context is missing; otherwise it loads the image and clears both texts once the
 * dialog is shown.
 */
package com.beltemex.popup.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.main.bean.NoviceTaskBean;

/**
 * The novice-task reward (type 1) or, when that is not due, the double-reward task (type 2).
 */
public class NoviceTaskRewardRemindDialog extends ImagePopupDialog {

    public interface DialogLifecycleListener {
        void onExposure(int type);

        void onImageClick(int type);
    }

    private final NoviceTaskBean bean;
    private final String[] images;
    private DialogLifecycleListener lifecycleListener;

    private NoviceTaskRewardRemindDialog(Context context, NoviceTaskBean bean, String[] images) {
        super(context);
        this.bean = bean;
        this.images = images;
    }

    public static NoviceTaskRewardRemindDialog newInstance(Context context, NoviceTaskBean bean, String[] images) {
        return new NoviceTaskRewardRemindDialog(context, bean, images);
    }

    public NoviceTaskRewardRemindDialog setDialogLifecycleListener(DialogLifecycleListener listener) {
        this.lifecycleListener = listener;
        return this;
    }

    /**
     * 1 when the novice reward image is there, else 2 for the double-reward one.
     */
    private int getType() {
        // With images[0] set, the type is 1 whatever images[1] holds; with images[0] null or empty
        // it is 2, so the array then needs a second entry.
        return images != null && !TextUtils.isEmpty(images[0]) ? 1 : 2;
    }

    /**
     * Empty, so closing or cancelling reports nothing; the base class still dismisses.
     */
    @Override
    protected void onCancelClick() {
    }

    @Override
    protected void onConfirmClick() {
        if (lifecycleListener != null) {
            lifecycleListener.onImageClick(getType());
        }
    }

    @Override
    public void show() {
        // The type minus one is the array index: type 1 reads images[0] and type 2 reads
        // images[1].
        final String image = images == null ? null : images[getType() - 1];
        if (!ContextUtils.checkContext(context) || bean == null || TextUtils.isEmpty(image)) {
            dispatchDismiss();
            return;
        }
        showWithImage(image);
    }

    @Override
    protected void onImageShown() {
        // Clears the layout's texts so only the image carries content.
        titleView.setText("");
        confirmView.setText("");
        if (lifecycleListener != null) {
            lifecycleListener.onExposure(getType());
        }
    }
}
