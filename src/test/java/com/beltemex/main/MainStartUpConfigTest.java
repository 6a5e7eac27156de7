package com.beltemex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltemex.main.bean.MainStartUpConfigEntity;
import com.beltemex.main.request.MainPageRequestHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

/**
 * On the app's first start the start-up config request asks as a first start, so the server's
 * new-user red-pack guide comes back with the common config.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartUpConfigTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void firstStartGetsNewUserRedPackGuide() throws Exception {
        AtomicReference<MainStartUpConfigEntity> result = new AtomicReference<>();
        MainPageRequestHelper.requestMainStartUp(new MainPageRequestHelper.MainStartUpCallback() {
            @Override
            public void onSuccess(MainStartUpConfigEntity entity) {
                result.set(entity);
            }

            @Override
            public void onFailed(int error) {
                throw new AssertionError("start-up config failed: " + error);
            }
        });
        for (int i = 0; i < 250 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        MainStartUpConfigEntity config = result.get();
        assertNotNull(config);
        assertTrue(config.getNewRedPack().isReadPackGuide());
        assertEquals(100, config.getNewRedPack().getNewRedPacketList().get(0).coin);
        assertEquals(3, config.getMaxNotice());
    }
}
