/*
 * Boots the application from its manifest under Robolectric and checks that the start-up chain
 * ran. It covers the shell application and its application-like, CommonUtil's stored Application,
 * the copied build config, the ARouter route to the home module, Koin, and the home module's
 * cache.
 */
package com.beltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.app.RealApp;
import com.beltemex.base.HomeApplicationLike;
import com.beltemex.shell.MainApplication;
import com.beltemex.shell.RealApplicationLike;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zensanor.commonlib.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates the manifest's Application before each test method, so the assertions see a
 * finished start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromManifestThroughItsModules() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(BaseApplicationLike.getInstance() instanceof RealApplicationLike);
        // This passes only if CommonUtil.init received the same Application instance that
        // Robolectric created.
        assertEquals(RuntimeEnvironment.getApplication(), CommonUtil.getApplication());
        // the shell's build values were copied in before the start ran
        assertEquals("4.3.2", AppConfig.VERSION_NAME);
        // the home module's app-like is found through its route
        Object home = ARouter.getInstance().build(RealApp.HOME_APPLICATION_PATH).navigation();
        assertTrue(home instanceof HomeApplicationLike);
        // getOrNull is non-null only after a Koin application has been started.
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
        // the home module's business start-up task opened the app's store
        assertNotNull(PopNewsCacheUtil.getDefaultCache());
    }
}
