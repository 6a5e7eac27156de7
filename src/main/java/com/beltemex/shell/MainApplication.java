/*
 * Boots through TinkerApplication with a delegate named by string,
 * com.beltemex.shell.RealApplicationLike, so renaming or moving that class breaks the link.
 */
package com.beltemex.shell;

import com.galdetix.magician.loader.app.TinkerApplication;

public class MainApplication extends TinkerApplication {
    private static final String REAL_APPLICATION_LIKE_CLASS = BuildConfig.APPLICATION_ID + ".shell.RealApplicationLike";

    public MainApplication() {
        super(REAL_APPLICATION_LIKE_CLASS, true, false);
    }
}
