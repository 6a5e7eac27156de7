// Stand-in for the in-house task SDK (com.galdetix.business, not served): hands out the
// recommended-task view. This stand-in has no recommended tasks: it gives no view and reports
// the failure to the notifier.
package com.galdetix.business.task.recommend;

import android.app.Activity;
import android.view.View;

import com.galdetix.business.task.protocol.recommend.IRecommendNotifier;

import java.util.Map;

public class RecommendApi {

    public View getRecommendTaskView(Activity activity, IRecommendNotifier notifier, Map<String, String> params) {
        if (notifier != null) {
            notifier.notifyFailed();
        }
        return null;
    }
}
