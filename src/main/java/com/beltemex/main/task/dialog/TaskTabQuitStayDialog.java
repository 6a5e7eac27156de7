/*
 * Shows a non-cancelable dialog that tries to keep the user on the task tab, offering a configured
 * link. It appears only when a cached window config holds a task-to-stay config and a cached flag
 * is true. showIfAllowed runs both checks, shows or re-shows the fragment and reports a show
 * event. onCreateView fills the title and button text from that same cached config, falling back
 * to string resources. Both buttons end in dismiss, which tells the listener passed to
 * showIfAllowed.
 */
package com.beltemex.main.task.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.popup.bean.StayDialogConfigBean;
import com.beltemex.popup.bean.WindowConfig;
import com.zensanor.commonlib.utils.UIUtils;

public class TaskTabQuitStayDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "TaskTabQuitStayDialog";
    public static final String CAN_SHOW_KEY = "task_quit_can_show_dialog";

    private TextView jumpButton;
    private TextView closeButton;
    private TextView titleView;
    private String linkUrl;
    private OnDialogDismissListener dismissListener;

    public static TaskTabQuitStayDialog newInstance() {
        return new TaskTabQuitStayDialog();
    }

    /**
     * Returns true when the dialog is shown, including when it was already added. Returns false
     * when manager is null, either check fails, or showing throws.
     */
    public boolean showIfAllowed(FragmentManager manager, OnDialogDismissListener listener) {
        // The listener is stored before any check, so it is replaced even when the dialog is not
        // shown.
        this.dismissListener = listener;
        boolean allow = false;
        if (manager == null) {
            return allow;
        }
        if (hasStayConfig() && canShowQuitDialog()) {
            allow = true;
            try {
                // An added fragment is shown again through a transaction, since show(manager, TAG)
                // would add it a second time. This path returns before the statistics report, so
                // re-shows are not counted.
                if (isAdded()) {
                    manager.beginTransaction().show(this).commit();
                    return true;
                }
                show(manager, TAG);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            StatisticsReporter.report(PropEvent.ofEventId("show")
                    .type("detainpop")
                    .pageName("taskcenter")
                    .position("detainpop")
            );

        }
        return allow;
    }

    /**
     * Parses the cached JSON under "guide_window_data". An empty string skips parsing, and the
     * result is true only when the config, its task-to-stay part and that part's config are all
     * non-null.
     */
    private static boolean hasStayConfig() {
        String data = PopNewsCacheUtil.getDefaultString("guide_window_data");

        WindowConfig config = !TextUtils.isEmpty(data) ?
                JsonUtils.fromJson(data, WindowConfig.class) : null;
        boolean configured = config != null
                && config.getTaskToStay() != null
                && config.getTaskToStay().getConfig() != null;

        return configured;
    }

    /**
     * The flag defaults to false, so the dialog stays hidden until the key has been stored as
     * true.
     */
    private static boolean canShowQuitDialog() {
        return PopNewsCacheUtil.getBoolean(CAN_SHOW_KEY, false);
    }

    /**
     * The listener is called after the fragment is dismissed. Both buttons close the dialog
     * through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Routing happens only with a live activity and a non-empty linkUrl, and the click is
        // reported only then. The dialog is dismissed in every case, so a missing link just closes
        // it.
        if (v.getId() == R.id.tv_jump) {
            if (ContextUtils.checkActivity(getActivity())) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    ARouterNavigator.getInstance().route(RouterRequest.builder()
                            .context(getActivity())
                            .path(linkUrl)
                            .build());

                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("detainpop")
                            .pageName("taskcenter")
                            .position("detainpop")
                            .picId("button")
                    );
                }
            }
            dismiss();
        } else if (v.getId() == R.id.tv_close) {
            dismiss();
            StatisticsReporter.report(PropEvent.ofEventId("click")
                    .type("detainpop")
                    .pageName("taskcenter")
                    .position("detainpop")
                    .picId("cancle")
            );
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_task_tab_quit_stay, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with setCancelable(false), this blocks outside taps and the back key, leaving
        // the two buttons as the user's way to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);

        // bindViews must run first, because applyStayConfig writes into titleView and jumpButton.
        bindViews(contentView);
        applyStayConfig();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is fixed at 260dp converted to pixels, and the height follows the content. It
        // is set in onResume, after the dialog has been shown, so it applies to the live window.
        int width = UIUtils.dip2px(CommonUtil.getApplication(), 260.0F);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setLayout(width, height);
    }

    private void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        jumpButton = contentView.findViewById(R.id.tv_jump);
        closeButton = contentView.findViewById(R.id.tv_close);
        jumpButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    /**
     * Re-reads the same cache that hasStayConfig checked. With no config, linkUrl stays unset and
     * both texts use defaults. Otherwise each text falls back on its own: an empty desc with
     * buttonDesc "Go" gives the default title and a "Go" button.
     */
    private void applyStayConfig() {
        String data = PopNewsCacheUtil.getDefaultString("guide_window_data");

        WindowConfig config = !TextUtils.isEmpty(data) ?
                JsonUtils.fromJson(data, WindowConfig.class) : null;

        StayDialogConfigBean dialogConfig = ((config == null || config.getTaskToStay() == null)
                ? null
                : config.getTaskToStay().getConfig());

        if (dialogConfig == null) {
            setDefaultText();
            return;
        }

        linkUrl = dialogConfig.linkUrl;
        if (!TextUtils.isEmpty(dialogConfig.desc)) {
            titleView.setText(dialogConfig.desc);
        } else {
            titleView.setText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.task_dialog_desc));
        }

        if (!TextUtils.isEmpty(dialogConfig.buttonDesc)) {
            jumpButton.setText(dialogConfig.buttonDesc);
        } else {
            jumpButton.setText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.task_dialog_button_desc));
        }
    }

    private void setDefaultText() {
        titleView.setText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.task_dialog_desc));
        jumpButton.setText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.task_dialog_button_desc));
    }

    /**
     * Called from dismiss once the dialog has been dismissed.
     */
    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }


}
