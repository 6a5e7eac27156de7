/*
 * Stand-in for the mobads ad SDK's services (outside code, not served): the native coin dialog
 * service, which keeps the listener the host registers. The stand-in shows no coin dialog itself.
 */
package com.galdetix.ads.service;

import com.galdetix.ads.listener.NativeCoinDialogListener;

public final class MobadsService {
    private static final NativeCoinDialogApi nativeCoinDialogApi = new NativeCoinDialogApi();

    private MobadsService() {
    }

    public static NativeCoinDialogApi getNativeCoinDialogApi() {
        return nativeCoinDialogApi;
    }

    public static final class NativeCoinDialogApi {
        private NativeCoinDialogListener listener;

        public void registerNativeCoinDialogListener(NativeCoinDialogListener listener) {
            this.listener = listener;
        }
    }
}
