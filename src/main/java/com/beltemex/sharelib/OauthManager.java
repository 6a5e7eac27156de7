/*
 * Process-wide holder for one OauthListener, which is set and read through a lazily created
 * singleton.
 */
package com.beltemex.sharelib;

import com.beltemex.sharelib.listener.OauthListener;

public class OauthManager {

    private static OauthManager instance;

    private OauthListener oauthListener;

    /**
     * Double-checked locking creates the instance under the class lock.
     */
    public static OauthManager getInstance() {
        if (instance == null) {
            synchronized (OauthManager.class) {
                if (instance == null) {
                    instance = new OauthManager();
                }
            }
        }
        return instance;
    }

    public void setOauthListener(OauthListener listener) {
        this.oauthListener = listener;
    }

    public OauthListener getOauthListener() {
        return oauthListener;
    }
}
