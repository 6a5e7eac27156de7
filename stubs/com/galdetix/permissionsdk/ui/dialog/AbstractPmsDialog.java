/*
 * Stand-in for the maker's permission SDK's dialog base (outside code, not served): a DialogFragment
 * whose subclass supplies the view and its two buttons; the buttons' taps, and taps on links in
 * its content, are reported to the listener.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import pmsui.privacy.dialog.util.PrivacyTextBuilder;

public abstract class AbstractPmsDialog extends DialogFragment {

    public interface OnPmsDialogClickListener {
        void onPositiveClick();

        void onNegativeClick();

        /** A link inside the dialog's content was tapped (link: its text); the dialog stays. */
        default void onContentLinkClick(String link) {
        }
    }

    private OnPmsDialogClickListener clickListener;

    protected final PrivacyTextBuilder.OnLinkClickListener mInnerConfirmClickListener = link -> {
        if (clickListener != null) {
            clickListener.onContentLinkClick(link);
        }
    };

    private final View.OnClickListener positiveClickListener = v -> {
        dismissAllowingStateLoss();
        if (clickListener != null) {
            clickListener.onPositiveClick();
        }
    };

    private final View.OnClickListener innerCancelClickListener = v -> {
        dismissAllowingStateLoss();
        if (clickListener != null) {
            clickListener.onNegativeClick();
        }
    };

    public void setOnPmsDialogClickListener(OnPmsDialogClickListener listener) {
        this.clickListener = listener;
    }

    public abstract View getNegativeBtn();

    public abstract View getPositiveBtn();

    public abstract int onCreateView();

    public abstract void onViewInitialized(@NonNull View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewInitialized(view, savedInstanceState);
        if (getPositiveBtn() != null) {
            getPositiveBtn().setOnClickListener(positiveClickListener);
        }
        if (getNegativeBtn() != null) {
            getNegativeBtn().setOnClickListener(innerCancelClickListener);
        }
    }
}
