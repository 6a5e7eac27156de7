package com.beltemex.popup.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;
import com.beltemex.main.bean.BoxRewardBean;

/**
 * The coins a finished box of the box task gave.
 */
public class BoxTaskRewardDialog extends BaseLayerDialog {

    public interface ClickListener {
        void onImageClick();

        void onCancel();
    }

    private final BoxRewardBean bean;
    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView confirmView;
    private ClickListener listener;

    private BoxTaskRewardDialog(Context context, BoxRewardBean bean) {
        super(context, R.style.Common_CustomDialog_70_Transparent);
        this.context = context;
        this.bean = bean;
    }

    public static BoxTaskRewardDialog create(Context context, BoxRewardBean bean) {
        return new BoxTaskRewardDialog(context, bean);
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
        if (!ContextUtils.checkContext(context) || bean == null) {
            dispatchDismiss();
            return;
        }
        super.show();
        titleView.setText(bean.getRewardGoldTitle() + "\n" + bean.getRewardGoldText());
        confirmView.setText(bean.getButtonText());
    }
}
