/*
 * Shows a reward-video speed-up dialog whose title, body and button text all come from
 * SpeedHelper, and sends show and click statistics tagged with the home page or the task center,
 * depending on the page type passed in. onCreate inflates the layout, binds the views and wires
 * the close button, then calls updateViews to fill the text, wire the main button and size the top
 * area. Pressing the main button opens a reward video through SpeedHelper with a
 * SpeedUpVideoCallback holding this dialog.
 */
package com.beltemex.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alneria.util.ClickGuard;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.beltemex.R;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.main.speed.SpeedHelper;
import com.beltemex.views.DrawableCenterTextView;

public class VideoSpeedUpDialog extends BaseLayerDialog {

    public static boolean dialogShown = false;
    public static final int PAGE_HOMEPAGE = 1;
    public static final int PAGE_TASK_CENTER = 2;
    /**
     * Expected to be PAGE_HOMEPAGE or PAGE_TASK_CENTER; with any other value the dialog still
     * shows and works but sends no statistics events.
     */
    private int pageType;

    ISpeedInfoCallback callback;
    private TextView titleView;
    private TextView contentView;
    private DrawableCenterTextView bottomButton;
    private ImageView closeButton;
    private LinearLayout topBackLayout;

    public VideoSpeedUpDialog(Context context, int pageType, ISpeedInfoCallback callback) {
        super(context, R.style.Common_CustomDialogTransparent);
        this.callback = callback;
        this.pageType = pageType;
    }

    private void updateViews() {
        titleView.setText(SpeedHelper.getDialogTip());
        contentView.setText(SpeedHelper.getDialogContent());
        bottomButton.setText(SpeedHelper.getDialogButton());

        // Taps within 500 ms of the previous one are ignored, and while SpeedHelper has no deep
        // link the tap does nothing, so no click is reported either.
        bottomButton.setOnClickListener(v -> {
            if (ClickGuard.isFastClickWithin(500L)) {
                return;
            }
            if (!TextUtils.isEmpty(SpeedHelper.getDeepLink())) {
                if(pageType == PAGE_HOMEPAGE){
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("readfast").pageName("homepage").position("pop").picId("video"));
                }else if(pageType == PAGE_TASK_CENTER){
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("readfast").pageName("taskcenter").position("pop").picId("video"));
                }
                SpeedHelper.openRewardVideo(getActivity(), SpeedHelper.getDeepLink(), new SpeedUpVideoCallback(this));
            }
        });
        // Keeps the top area at a 28:54 height-to-width ratio of the screen width minus 80dp; for
        // example, a 1080px screen at density 3 gives 1080 − 240 = 840, and 28 × 840 / 54 ≈ 435.6,
        // which is truncated to 435px.
        topBackLayout.getLayoutParams().height = (int) (28 * (UIUtils.getScreenWidth() - UIUtils.dip2px(getContext(), 80)) / 54f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_speed_up, null);
        setContentView(view, createLayoutParams());
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        bottomButton = view.findViewById(R.id.tv_bottom_btn);
        closeButton = view.findViewById(R.id.iv_close);
        topBackLayout = view.findViewById(R.id.ll_topback);
        closeButton.setOnClickListener(v -> {
            if(pageType == PAGE_HOMEPAGE){
                StatisticsReporter.report(PropEvent.ofEventId("click").type("readfast").pageName("homepage").position("pop").picId("close"));
            }else if(pageType == PAGE_TASK_CENTER){
                StatisticsReporter.report(PropEvent.ofEventId("click").type("readfast").pageName("taskcenter").position("pop").picId("close"));
            }
            dismiss();
        });
        // Called only after every view field is bound, because updateViews dereferences all of
        // them.
        updateViews();
    }

    @Override
    public void show() {
        super.show();
        if(pageType == PAGE_HOMEPAGE){
            StatisticsReporter.report(PropEvent.ofEventId("show").type("readfast").pageName("homepage").position("pop"));
        }else if(pageType == PAGE_TASK_CENTER){
            StatisticsReporter.report(PropEvent.ofEventId("show").type("readfast").pageName("taskcenter").position("pop"));
        }
    }

    public interface ISpeedInfoCallback {
        void onGetSpeedInfoSuccess();
    }

}
