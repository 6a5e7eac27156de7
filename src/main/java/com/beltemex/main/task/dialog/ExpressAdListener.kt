/*
 * Reports native express ad events through the sign-success dialog's statistics: a load sends a
 * "bg" event and a click sends a "dj" event. Show, close and error are ignored.
 */
package com.beltemex.main.task.dialog

import android.util.Log
import android.view.View

import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.sdk.flow.NativeExpressListener
import com.beltemex.main.task.bean.SignSuccessEntity

class ExpressAdListener(
    val signSuccessEntity: SignSuccessEntity,
    val dialog: SignSuccessDialog
) : NativeExpressListener {

    override fun onLoaded(view: View?) {
        Log.e("showExpressAd", "===onLoaded==>")
        // Type 2, the video-task style, has its own location. Every other type, including unknown
        // ones, shares the first location.
        if (signSuccessEntity.dialogType != 2) {
            dialog.sendStatistics("qdcgtcmkgg", "bg")
        } else {
            dialog.sendStatistics("qdcgpzjlsptcmkgg", "bg")
        }
    }

    override fun onShow() {
    }

    override fun onClick(userInfoClicked: Boolean) {
        if (signSuccessEntity.dialogType != 2) {
            dialog.sendStatistics("qdcgtcmkgg", "dj")
        } else {
            dialog.sendStatistics("qdcgpzjlsptcmkgg", "dj")
        }
    }

    override fun onClose() {
    }

    override fun onError(error: CloudError?) {
    }
}
