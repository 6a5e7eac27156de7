/*
 * Alert shown on tapping an official red packet: the task rule's html text as the message and a
 * single OK button.
 */
package com.beltemex.task.redpackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;

/**
 * 点击官方红包时的说明弹框（任务规则里的 officialAlertTip，html 文本）
 */
class OfficialAlertDialog extends AlertDialog {

    OfficialAlertDialog(Activity activity, String alertDes) {
        super(activity);
        // Html.fromHtml renders the markup; the null listener leaves OK only closing the dialog.
        setMessage(Html.fromHtml(alertDes));
        setButton(BUTTON_POSITIVE, ResourceUtils.getString(R.string.news2345_official_red_package_alert_ok),
                (OnClickListener) null);
    }
}
