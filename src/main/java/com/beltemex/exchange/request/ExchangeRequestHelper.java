/*
 * Sends requests that bind a payout account of one of two kinds, each through a service proxy
 * built by EncryptionConfig for ApiExchange. Each request runs through ThreadSchedulers'
 * io-to-main and result transformers and then an ApiResponseObserver tagged with one of the
 * constants below. Outcomes reach the caller only through an optional callback, and failures are
 * also sent to ApiErrorReporter along with an endpoint path.
 */
package com.beltemex.exchange.request;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.pop.ApiErrorReporter;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.http.pop.EncryptionConfig;

public class ExchangeRequestHelper {

    /**
     * These tags are passed to the observer of the matching bind request, one per request kind.
     */
    public static final String BIND_ALIPAY_TAG = "TAG_REQUEST_BIND_ALIPAY";
    public static final String BIND_WEIXIN_TAG = "TAG_REQUEST_BIND_WEIXIN";

    public interface BindAlipayCallback {
        /**
         * 绑定成功
         */
        void onSuccess();

        /**
         * 绑定失败
         */
        void onFailed(int errorCode);
    }

    /**
     * The callback may be null, and the request is still sent. The reply data is thrown away, so
     * the caller learns only that the bind succeeded or failed.
     */
    public static void bindAlipay2(String account, String name, final ExchangeRequestHelper.BindAlipayCallback bindCallback) {
        EncryptionConfig.getInstance()
                .create(ApiExchange.class)
                .bindAlipay(account, name)
                .compose(ThreadSchedulers.ioToMain())
                .compose(ThreadSchedulers.applyResultTransformer())
                .subscribe(new ApiResponseObserver<Object>(BIND_ALIPAY_TAG) {
                    @Override
                    public void onSuccess(Object data) {
                        if (bindCallback != null) {
                            bindCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A null exception is ignored entirely. The caller then gets no callback
                        // at all and nothing is reported.
                        if (e != null) {
                            if (bindCallback != null) {
                                bindCallback.onFailed(e.errorCode);
                            }
                            ApiErrorReporter.reportApiException("/apiv1/user/BindAliPay", e);
                        }
                    }
                });
    }

    public interface BindWeixinCallback {
        /**
         * 绑定成功
         */
        void onSuccess();

        /**
         * 绑定失败
         */
        void onFailed(int errorCode, String message);
    }

    /**
     * This works like bindAlipay2, except that the failure callback also gets the exception
     * message.
     */
    public static void bindWeixin2(String account, String name, final BindWeixinCallback bindCallback) {
        EncryptionConfig.getInstance()
                .create(ApiExchange.class)
                .bindWeixin(account, name)
                .compose(ThreadSchedulers.ioToMain())
                .compose(ThreadSchedulers.applyResultTransformer())
                .subscribe(new ApiResponseObserver<Object>(BIND_WEIXIN_TAG) {
                    @Override
                    public void onSuccess(Object data) {
                        if (bindCallback != null) {
                            bindCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Unlike bindAlipay2, a non-null callback always hears about a failure. A
                        // null exception is mapped to code -1 and an empty message.
                        if (bindCallback != null) {
                            if(e != null) {
                                bindCallback.onFailed(e.errorCode, e.getMessage());
                            } else {
                                bindCallback.onFailed(-1, "");
                            }
                        }
                        // This report runs whether or not a callback was given, and even when e is
                        // null.
                        ApiErrorReporter.reportApiException("/apiv1/user/bindWechatPay", e);
                    }
                });
    }
}
