/*
 * Static helpers for showing news task rewards: the cumulative reward dialog, handed to a
 * ProgressViewListener, and a plain AlertDialog that explains coins. The nested
 * StarRewardRequestCallback is the set of outcomes a finish-task request can report, and
 * CumulativeRewardDialog is an AlertDialog built from a CumulativeReadRewardModel.
 */
package com.beltemex.taskmodule.newstask.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.beltemex.absservice.task.nestask.bean.CoinExplainDataEntity;
import com.beltemex.absservice.task.nestask.bean.CumulativeReadRewardModel;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.monitor.BaseMonitor;
import com.zensanor.commonlib.utils.ContextUtils;

/**
 * 新闻任务奖励的展示
 */
public class StarTaskHelper {

    /**
     * 完成任务请求的结果，按 subCode 分发
     */
    public interface StarRewardRequestCallback {
        /**
         * This is called for a successful finish. The whole response is passed through along with
         * the isMorePopupNews flag.
         */
        void onSuccess(DoTaskBean dataObj, boolean isMorePopupNews);

        void noSpeedPrivilege(String toast);

        void onOtherState(DoTaskBean dataObj);

        void onFail();

        void onUserFreeze(DoTaskBean dataObj);

        void onSystemTimeError(DoTaskBean dataObj);

        void onReachCountLimit(DoTaskBean dataObj);

        void onReachSingleNewsCountLimit(DoTaskBean dataObj);

        void onTooFrequently(DoTaskBean dataObj);

        void onAntiCheatBlock(DoTaskBean dataObj);

        void onError(Throwable e);

        void onFinish();
    }

    /**
     * 有累计奖励时弹出累计奖励弹窗，来源为任务id
     */
    public static void showStarReward(DoTaskDataModel model, BaseMonitor.ProgressViewListener listener) {
        // A null model or listener shows nothing.
        if (model == null || listener == null) {
            return;
        }
        // The dialog appears only when sumReward exists and holds more than zero coins. The task
        // id is passed as the dialog type.
        if (model.sumReward != null && model.sumReward.goldCoin > 0) {
            listener.showCoinDialog(model, model.taskId);
        }
    }

    /**
     * 首次得到金币时说明金币的用途
     */
    public static void showCoinExplainDialog(Activity activity, CoinExplainDataEntity entity) {
        if (entity == null || !ContextUtils.checkActivity(activity)) {
            return;
        }
        // A null or empty content shows an empty message. A null button listener just dismisses
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(entity.title)
                .setMessage(TextUtils.isEmpty(entity.content) ? "" : entity.content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * 累计阅读奖励弹窗：本次累计得到的金币和说明
     */
    public static class CumulativeRewardDialog extends AlertDialog {
        public CumulativeRewardDialog(Activity activity, CumulativeReadRewardModel rewardModel) {
            super(activity);
            // For 50 coins the title reads "+50". rewardModel must not be null, because its fields
            // are read directly.
            setTitle("+" + rewardModel.goldCoin);
            setMessage(TextUtils.isEmpty(rewardModel.goldTips) ? "" : rewardModel.goldTips);
            // The cast picks the OnClickListener overload of setButton, since a bare null would be
            // ambiguous with the Message overload. The null listener makes the button only dismiss
            // the dialog.
            setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                    (DialogInterface.OnClickListener) null);
        }
    }
}
