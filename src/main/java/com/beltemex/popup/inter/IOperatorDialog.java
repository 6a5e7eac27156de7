/*
 * Interface for a maker that builds an operator popup for an activity, given the operator
 * settings, the popup that owns it and three tags.
 */
package com.beltemex.popup.inter;

import android.app.Activity;

import com.beltemex.popup.OperatorGuidePopup;
import com.beltemex.popup.bean.OperatorGuideWindow;

public interface IOperatorDialog {
    void createDialog(OperatorGuidePopup popup, Activity activity, OperatorGuideWindow operatorGuideWindow,
                      String popupTag, String bundleTag, String tabTag);
}
