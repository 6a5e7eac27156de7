/*
 * Handles the server's answer to a phone-binding request sent by BindPhoneObserver. On success it
 * posts the bound phone number as a BindPhoneEvent on the event bus. On error code 413 during a
 * first attempt it repeats the binding once through LoginRequestHelper.bindPhone with the retry
 * flag set. Any other failure shows the response body as an error toast.
 */
package com.beltemex.login.request;

import com.alneria.http.exception.ApiException;
import com.alneria.util.EventBusHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.user.BindPhoneEvent;
import com.beltemex.login.BindPhoneResult;

class BindPhoneCallback extends ApiResponseObserver<BindPhoneResult> {
    /**
     * Supplies the phone number for the success event and the retry flag for onFailure.
     */
    final BindPhoneObserver observer;

    BindPhoneCallback(BindPhoneObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(BindPhoneResult data) {
        BindPhoneEvent phoneEvent = new BindPhoneEvent();
        phoneEvent.phone = observer.phone;
        EventBusHelper.postEvent(phoneEvent);
    }

    @Override
    public void onFailure(ApiException e) {
        // The repeated call passes isSecondTry as true, so a 413 on that retry goes to the toast
        // branch instead of binding again.
        if (!observer.isSecondTry && e.errorCode == 413) {
            LoginRequestHelper.bindPhone(observer.phone, true);
        } else if (null != e) {
            ToastUtils.showErrorToast(CommonUtil.getApplication(), e.responseBody);
        }
    }
}
