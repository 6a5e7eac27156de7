package com.beltemex.timereward.dialog;

/**
 * The view that tells of the coins of a claimed time reward (IncentiveVideoDialog or
 * TimeRewardGoldPopWindow), as GoldRemindViewFactory creates it.
 */
public interface IGoldRemindView {

    void show();

    boolean isShowing();

    void dismiss();
}
