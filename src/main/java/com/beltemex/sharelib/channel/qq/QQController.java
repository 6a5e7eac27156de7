/*
 * Relays the QQ share activity's results, together with the hosting activity, to the callback held
 * by the base Controller.
 */
package com.beltemex.sharelib.channel.qq;

import android.app.Activity;
import android.content.Intent;

import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.channel.Controller;

public class QQController extends Controller {
    public QQController(Activity activity, ShareObject shareObject) {
        super(activity, shareObject);
    }

    /**
     * 处理Activity的返回结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // When no callback is set, the result is dropped without notice.
        if (callback != null) {
            callback.onResult(activity, requestCode, resultCode, data);
        }
    }
}
