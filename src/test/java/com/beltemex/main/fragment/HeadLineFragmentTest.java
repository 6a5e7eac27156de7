package com.beltemex.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.search.view.SearchView;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The headline tab from the app's start: search box, the top strip the main screen loaded, the
 * channel page in its container, and a strip tap that opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadLineFragmentTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void headlineTabShowsStripSearchAndFeedAndOpensAStripLink() throws Exception {
        // the first start loads the strip; the headline page shows it from then on
        PopNewsCacheUtil.putString("key_home_top_scroll", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !TextUtils.isEmpty(PopNewsCacheUtil.getDefaultString("key_home_top_scroll")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tou_tiao") instanceof HeadLineFragment);
        HeadLineFragment headline = (HeadLineFragment) main.getSupportFragmentManager().findFragmentByTag("tou_tiao");
        View root = headline.getView();

        assertTrue(root.findViewById(R.id.sv_search_nodaily) instanceof SearchView);

        RecyclerView strip = root.findViewById(R.id.rv_top_scroll);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(4, strip.getAdapter().getItemCount());

        Fragment container = headline.getChildFragmentManager().findFragmentById(R.id.vg_content_fragment);
        assertTrue(container instanceof ContainerFragment);
        waitFor(() -> container.getChildFragmentManager().getFragments().size() == 1);
        assertTrue(container.getChildFragmentManager().getFragments().get(0) instanceof NewsChannelFragment);

        // a tap on the first entry (no login needed) opens its link
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        shadowOf(main).clearNextStartedActivities();
        strip.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("/h5/task/center"));
    }
}
