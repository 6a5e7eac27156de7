/*
 * Checks that the route resolves to KsContentActivity, then launches the activity twice with the
 * same intent. The first launch comes before the Kuaishou SDK is started, so it must finish at
 * once. The second comes after KsSdkHelper's init has produced a load manager; it must stay open
 * and hold a container whose child content fragment shows a label for the position. The order
 * matters because the SDK's started state carries over from the first launch to the second.
 */
package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.R;
import com.kwad.sdk.api.KsAdSDK;
import com.teltetec.news.list.utils.KsSdkHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The Kuaishou page ("/detail/ksVideo"): once the SDK is started, the activity hosts the channel
 * container, which shows the SDK's content page for the position; without the SDK it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class KsContentActivityTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    /**
     * Polls up to 200 times, advancing the main looper by 100 ms of simulated time and sleeping 25
     * ms of real time so background threads can post results, which is at most 5 s of real waiting
     * before the final assert fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void showsTheContentPageOfThePosition() throws Exception {
        Postcard postcard = ARouter.getInstance().build("/detail/ksVideo");
        LogisticsCenter.completion(postcard);
        assertEquals(KsContentActivity.class, postcard.getDestination());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KsContentActivity.class)
                .putExtra(KsContentActivity.POS_ID, 90009L);
        // setup() runs create, start and resume; with the SDK not yet started, the activity is
        // expected to finish itself during these steps.
        KsContentActivity closed = Robolectric.buildActivity(KsContentActivity.class, intent).setup().get();
        assertTrue(closed.isFinishing());

        KsSdkHelper.initKsSDK(RuntimeEnvironment.getApplication());
        // The init runs off the main thread, so this waits until the SDK reports a load manager
        // before the second launch.
        waitFor(() -> KsAdSDK.getLoadManager() != null);

        KsContentActivity activity = Robolectric.buildActivity(KsContentActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // Runs the main-looper tasks still queued after setup, such as fragment transactions, so
        // the container and its content are attached before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        KsContainerFragment container = (KsContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_view);
        assertNotNull(container);
        Fragment content = container.getChildFragmentManager().findFragmentById(R.id.layout_container);
        assertNotNull(content);
        TextView label = (TextView) ((android.view.ViewGroup) content.getView()).getChildAt(0);
        assertEquals("ks_90009_0", label.getText().toString());
    }
}
