/*
 * Stand-in for the maker's union-login SDK (login authorised by another of the maker's apps), which
 * no registry serves. No partner app is installed here, so an authorisation the user confirms
 * fails; saveLogin keeps the last authorised login.
 */
package com.union.manager;

import android.app.Activity;

import com.union.callback.UnionListener;
import com.union.ui.UnionDialog;

public class UnionManager {

    private static final UnionManager INSTANCE = new UnionManager();

    private String token;
    private String userId;
    private String accessToken;

    public static UnionManager getInstance() {
        return INSTANCE;
    }

    /** The dialog that offers the login through a partner app; its outcome reaches listener. */
    public UnionDialog createUnionDialog(Activity activity, UnionListener listener) {
        return new UnionDialog(activity, listener);
    }

    public void saveLogin(String token, String userId, String accessToken) {
        this.token = token;
        this.userId = userId;
        this.accessToken = accessToken;
    }
}
