/*
 * Shows a card tip inside this layout and removes it from its parent in one of three ways: five
 * seconds after it is attached to a window, when its read button is clicked, or when a
 * RemoveSpeedTipEvent arrives on the EventBus. Attaching registers the view on the EventBus and
 * starts the timer, and detaching disposes the timer and unregisters. The click also reports a
 * statistics event and posts a SpeedUpStatusBean after the removal.
 */
package com.beltemex.main.speed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.main.bean.SpeedUpStatusBean;
import com.teltetec.news.list.event.RemoveSpeedTipEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加速页 卡片提示
 */
public class SpeedTipView extends LinearLayout {

    /**
     * Timer from the latest attach. It is null until the first attach and is disposed on dismiss
     * and on detach, so a view that was already removed is not removed again later.
     */
    private Disposable dismissDisposable;

    public SpeedTipView(Context context) {
        this(context, null);
    }

    public SpeedTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTipView(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    /**
     * Can be called any number of times, because only a live timer is disposed.
     */
    private void cancelDismiss() {
        if (dismissDisposable != null && !dismissDisposable.isDisposed()) {
            dismissDisposable.dispose();
        }
    }

    private void inflateView() {
        // Inflated with no parent, so the layout root's own params are dropped and addView below
        // gives it this LinearLayout's default params.
        View dialogView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.speed_tip_layout, null);

        dialogView.findViewById(R.id.tv_go_read).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.report(PropEvent.ofEventId("click").type("readfast").pageName("taskcenter").position("successtoast").picId("button"));

                // The tip is removed first, and only then is the status bean posted.
                dismiss();
                EventBus.getDefault().post(new SpeedUpStatusBean());
            }
        });
        addView(dialogView);
    }

    /**
     * Shared by the click, the timer and the event. Removing the view from its parent detaches it,
     * which in turn runs onDetachedFromWindow.
     */
    private void dismiss() {
        cancelDismiss();

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach registers once and starts a fresh five second timer whose callback runs on
        // the main thread.
        super.onAttachedToWindow();
        // 注册EventBus
        EventBusHelper.registerIfNotRegistered(this);

        // 5秒后自动移除
        dismissDisposable = Observable.timer(5L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                dismiss();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelDismiss();
        // 注销EventBus
        EventBusHelper.unregister(this);
    }

    /**
     * Uses the default thread mode, so dismiss runs on whichever thread posts the event.
     */
    @Subscribe
    public void onRemoveSpeedTipEvent(RemoveSpeedTipEvent event) {
        dismiss();
    }
}
