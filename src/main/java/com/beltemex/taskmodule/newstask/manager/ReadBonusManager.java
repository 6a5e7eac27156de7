/*
 * Keeps one ReadRewardView and moves it between page root layouts. show attaches it to a root,
 * taking it from any earlier parent, and places it from saved SharedPreferences coordinates; hide
 * detaches it, while setGone and setVisible only change visibility. Progress, tips and coin
 * animations pass straight to the view. Clicks and drags reach the caller through
 * viewTouchListener, which also records that a drag happened.
 */
package com.beltemex.taskmodule.newstask.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.newstask.view.ReadRewardView;

/**
 * 页面上浮动的阅读奖励红包圈：加到页面根布局里，放在用户上次拖到的位置，显示进度、提示和获得的金币
 */
public class ReadBonusManager {
    private final ReadRewardView rewardView;
    /**
     * May be null; each forward checks it, so the view still works without a caller listener.
     */
    private final OnTouchListener touchListener;
    /**
     * Picks which pair of preference keys restorePosition reads, so the two modes keep separate
     * positions.
     */
    private final boolean isCpc;
    /**
     * ReadRewardView 只弱引用它，所以由这里持有
     */
    private final OnTouchListener viewTouchListener = new OnTouchListener() {
        @Override
        public void onClick() {
            if (touchListener != null) {
                touchListener.onClick();
            }
        }

        @Override
        public void onMove() {
            // Set on the first drag and never cleared, so isMoved stays true for the life of this
            // manager.
            moved = true;
            if (touchListener != null) {
                touchListener.onMove();
            }
        }
    };
    private boolean moved;
    private boolean speedEnabled;
    private int taskType;
    private String packetUrl;

    public interface OnTouchListener {
        void onClick();

        void onMove();
    }

    public ReadBonusManager(Context context, OnTouchListener touchListener, boolean enableRoundBonus) {
        this.touchListener = touchListener;
        this.isCpc = enableRoundBonus;
        rewardView = new ReadRewardView(context, enableRoundBonus);
        rewardView.setOnMoveLisenter(viewTouchListener);
        // Clicks go through the same listener object as drags, so both reach touchListener the
        // same way.
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewTouchListener.onClick();
            }
        });
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public boolean isShowing() {
        // Both checks are needed: after setGone the view is still attached but this returns false,
        // and after hide it is detached whatever its visibility.
        return rewardView.getParent() != null && rewardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 加到 rootView 上（从原来的父布局移过来），并放到保存的位置
     */
    public void show(Context context, ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        // Only a change of parent re-reads the saved position; calling show again on the same root
        // keeps the view where it is now.
        if (rewardView.getParent() != rootView) {
            if (rewardView.getParent() != null) {
                ((ViewGroup) rewardView.getParent()).removeView(rewardView);
            }
            rootView.addView(rewardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            restorePosition(context);
        }
        rewardView.setVisibility(View.VISIBLE);
    }

    /**
     * 拖动后 ReadRewardView 存下的位置；没有时靠右、屏幕高度的六成处
     */
    private void restorePosition(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String xKey = isCpc ? "key_cpc_read_reward_view_position_x" : "key_read_reward_view_position_x";
        String yKey = isCpc ? "key_cpc_read_reward_view_position_y" : "key_read_reward_view_position_y";
        int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.news2345_dimen_59dp);
        // Default x puts the icon's 59dp width flush with the right edge, e.g. 1080 - 177 = 903 on
        // a 1080px display at density 3; default y is 60% of display height, 1404 on a 2340px
        // display.
        float x = sharedPreferences.getFloat(xKey, PopNewsScreenUtil.getDisplayWidth(context) - iconWidth);
        float y = sharedPreferences.getFloat(yKey, PopNewsScreenUtil.getDisplayHeight(context) * 0.6f);
        rewardView.setX(x);
        rewardView.setY(y);
        // Runs after setX and setY so it sees the restored position.
        rewardView.updateSide();
    }

    public void hide(ViewGroup rootView) {
        // Detaches only from the given root; if the view is in another parent or none, nothing
        // happens.
        if (rootView != null && rewardView.getParent() == rootView) {
            rootView.removeView(rewardView);
        }
    }

    public void setGone() {
        rewardView.setVisibility(View.GONE);
    }

    public void setVisible() {
        rewardView.setVisibility(View.VISIBLE);
    }

    public boolean isMoved() {
        return moved;
    }

    /**
     * 一圈的总时长
     */
    public void setStartTime(long startTime) {
        rewardView.setMaxProgress(startTime);
    }

    public void setCurrentTime(long currentTime) {
        rewardView.setCurrentProgress(currentTime);
    }

    public void showGoldTip(CharSequence goldCoin) {
        rewardView.showTip(goldCoin);
    }

    public void showGoldAnimation(int goldExpected) {
        rewardView.playPacketPulse();
        rewardView.showRewardText(goldExpected);
    }

    /**
     * 加速得到的金币；加速中时火箭飞走，结束后按是否还能加速显示红包或火箭
     */
    public void showSpeedGoldAnimation(int goldSpeedUpExpected) {
        rewardView.showRewardText(goldSpeedUpExpected);
        // The reward text shows either way; only the fly animation waits on setSpeedEnabled(true).
        if (speedEnabled) {
            rewardView.playFlyAnimation();
        }
    }

    public ImageView getPacketImageView() {
        return rewardView.getPacketView();
    }

    public void setPacketImageResource(int resId) {
        rewardView.setPacketImage(resId);
    }

    public String getPacketUrl() {
        return packetUrl;
    }

    public void setPacketUrl(String packetUrl) {
        this.packetUrl = packetUrl;
    }

    /**
     * 红包和加速火箭只显示其一
     */
    public void setSpeedViewHidden(boolean hidden) {
        // The two flags are always opposite, so exactly one of the speed view and the packet view
        // is visible.
        rewardView.setSpeedViewVisible(!hidden);
        rewardView.setReadPacketViewVisible(hidden);
    }

    public void setSpeedEnabled(boolean speedEnabled) {
        this.speedEnabled = speedEnabled;
    }
}
