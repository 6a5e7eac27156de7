/*
 * Follows the start from the launcher to MainActivity and checks its bottom tab bar, read through
 * tabLabels. The first test waits for LaunchActivity to start MainActivity and builds it from that
 * intent, then switches tabs and checks which fragment shows. The second checks the bar's sources
 * in order of fallback: the bundled asset when the cache is empty and there is no network, then
 * the cached config, then the server's config, which is written back to the cache. waitFor polls
 * with main-looper idles and short real sleeps.
 */
package com.beltemex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.beltemex.R;
import com.beltemex.launch.LaunchActivity;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.fragment.VideoFragment;
import com.beltemex.main.fragment.VideoTabTest;
import com.beltemex.widget.HomeTabView;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.ui.SingleChannelContainerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    /**
     * Labels are read in child order, so comparing with Arrays.asList checks both the set of tabs
     * and their order; a child that isn't a HomeTabView fails the cast.
     */
    private static List<String> tabLabels(MainActivity activity) {
        ViewGroup tabs = activity.findViewById(R.id.ll_tab_group);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.add(((HomeTabView) tabs.getChildAt(i)).getTitle());
        }
        return labels;
    }

    /**
     * Up to 200 passes of an idle plus a 25 ms sleep, about 5 s of real time. The sleep lets work
     * off the main thread deliver, and the final assertTrue fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /**
     * Launcher → launch screen → (ad closes) → main screen with the tabs of the config; the video
     * and small-video tabs show their pages, and after them the video tab's small-video sub-tab.
     */
    @Test
    public void startReachesMainScreenWithConfiguredTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        // the placeholder ad closes itself after its show time; the launch screen then asks for the main screen
        Intent next = null;
        // Each pass moves the looper clock one second ahead, so the ad's timed close is reached
        // within a few passes; 100 passes bound the wait.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(25);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built with the intent the launch screen sent, so it sees the same extras
        // as in a real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the server's tab config arrives and the bar is built from it
        waitFor(() -> tabLabels(main).equals(Arrays.asList("头条", "视频", "小视频", "任务", "我的")));
        assertEquals("tou_tiao", main.getCurTabTag());
        // Tab views are found by tag, the same string that getCurTabTag returns.
        assertTrue(main.findViewById(R.id.ll_tab_group).findViewWithTag("tou_tiao").isSelected());

        // tapping a tab shows its page in main_content
        main.findViewById(R.id.ll_tab_group).findViewWithTag("video").performClick();
        assertEquals("video", main.getCurTabTag());
        // Switching hides the previous page instead of removing it, so tou_tiao is still found by
        // its tag and reports hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("video") instanceof VideoFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tou_tiao").isHidden());

        // the small-video tab (type 5): the small-video media's channel and its small videos
        main.findViewById(R.id.ll_tab_group).findViewWithTag("small_video").performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("small_video") instanceof SingleChannelContainerFragment);
        // The small_video tab is opened before the video tab's sub-tab, and both must list small
        // videos.
        VideoTabTest.assertListsSmallVideos((SingleChannelContainerFragment) main.getSupportFragmentManager().findFragmentByTag("small_video"));
        // the video tab's small-video sub-tab, opened second, lists small videos too
        VideoTabTest.assertListsSmallVideos(VideoTabTest.smallVideoSubTab(main));
    }

    /** The bar comes from the cached config, else the asset; the server's config becomes the cached one. */
    @Test
    public void tabConfigFallsBackFromCacheToAssetAndServerRefreshesTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the server's config cannot arrive, so the first two activities
        // show only local sources.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // An empty cached config makes the bar fall back to the asset, which has four tabs.
        PopNewsCacheUtil.putString("main_tab_config", "");
        MainActivity fromAsset = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("头条", "视频", "任务", "我的"), tabLabels(fromAsset));

        // A one-tab cached config. 我的 is still added after it although it isn't in the JSON, and
        // that first tab becomes the current one.
        PopNewsCacheUtil.putString("main_tab_config",
                "{\"mainTab\":{\"mainTabList\":[{\"type\":2,\"lableName\":\"看看\",\"lableTag\":\"video\"}]}}");
        MainActivity fromCache = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("看看", "我的"), tabLabels(fromCache));
        assertEquals("video", fromCache.getCurTabTag());

        // A connected Wi-Fi network lets the server's config load, and its five tabs replace the
        // cached config's.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity fromServer = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabLabels(fromServer).size() == 5);
        assertEquals(Arrays.asList("头条", "视频", "小视频", "任务", "我的"), tabLabels(fromServer));
        // The cache now holds the server's config, recognised by its small_video tag.
        assertTrue(PopNewsCacheUtil.getString("main_tab_config", "").contains("small_video"));
    }
}
