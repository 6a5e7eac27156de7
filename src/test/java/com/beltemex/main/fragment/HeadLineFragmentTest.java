/*
 * Exercises the headline tab on a second start of the main screen, against the test API server.
 * secondStart clears the cached top strip and runs a first start until it stores the strip again.
 * It then starts the screen anew and waits for the headline fragment. The tests tap the search box
 * and strip entries and read started activities off the application's shadow. The login test fills
 * in the SMS code the server route kept.
 */
package com.beltemex.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.search.view.SearchView;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.zensanor.commonlib.CommonUtil;
import server.UserCenterRoutes;
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The headline tab from the app's start: search box (a tap opens search), the top strip the main screen loaded, the
 * channel page in its container, and a strip tap that opens its link (after login when the entry
 * needs it).
 */
@RunWith(RobolectricTestRunner.class)
public class HeadLineFragmentTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    /**
     * Alternates 100 ms of main-looper time with 25 ms of real sleep, for at most 200 rounds, so
     * background requests can finish. The final assert fails the test if the condition still does
     * not hold.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /** The main screen, started a second time: the headline page shows the strip the first start loaded. */
    private static MainActivity secondStart() throws Exception {
        // Emptied so that the wait below passes only once the first start has stored a fresh
        // strip.
        PopNewsCacheUtil.putString("key_home_top_scroll", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !TextUtils.isEmpty(PopNewsCacheUtil.getDefaultString("key_home_top_scroll")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tou_tiao") instanceof HeadLineFragment);
        return main;
    }

    private static RecyclerView laidOutStrip(View root) {
        RecyclerView strip = root.findViewById(R.id.rv_top_scroll);
        // Measures the strip at exactly 1080 px wide and up to 400 px tall, then lays it out at
        // its measured height. This creates child views that can be tapped by index.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        return strip;
    }

    @Test
    public void headlineTabShowsStripSearchAndFeedAndOpensAStripLink() throws Exception {
        MainActivity main = secondStart();
        HeadLineFragment headline = (HeadLineFragment) main.getSupportFragmentManager().findFragmentByTag("tou_tiao");
        View root = headline.getView();

        assertTrue(root.findViewById(R.id.sv_search_nodaily) instanceof SearchView);

        RecyclerView strip = root.findViewById(R.id.rv_top_scroll);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds four entries; the taps below use index 0 and index 2.
        assertEquals(4, strip.getAdapter().getItemCount());

        Fragment container = headline.getChildFragmentManager().findFragmentById(R.id.vg_content_fragment);
        assertTrue(container instanceof ContainerFragment);
        // The container adds its channel fragment later, so the test waits for exactly one child
        // before checking its type.
        waitFor(() -> container.getChildFragmentManager().getFragments().size() == 1);
        assertTrue(container.getChildFragmentManager().getFragments().get(0) instanceof NewsChannelFragment);

        // a tap on the search box opens the search page
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();
        root.findViewById(R.id.search_view_root).performClick();
        // A one-element array lets the lambda keep the search intent. Started activities are read
        // off one at a time, so a match is kept once seen.
        Intent[] search = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().endsWith(".SearchActivity")) {
                search[0] = next;
            }
            return search[0] != null;
        });

        // a tap on the first entry (no login needed) opens its link
        laidOutStrip(root);
        // Drops the activities the search tap started, so opened sees only what the strip tap
        // starts.
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();
        strip.getChildAt(0).performClick();
        waitFor(() -> opened("/h5/task/center"));
    }

    /**
     * Holds the first started intent whose extras mention the awaited link. As an instance field,
     * it starts empty for each test.
     */
    private final Intent[] lastOpened = new Intent[1];

    /** Whether a page was started for the link (started pages are read off as they come). */
    private boolean opened(String link) {
        Intent next = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        // Matches on the extras' string form, so the link only has to appear somewhere in them.
        // Intents that do not match are consumed and dropped.
        if (next != null && String.valueOf(next.getExtras()).contains(link)) {
            lastOpened[0] = next;
        }
        return lastOpened[0] != null;
    }

    @Test
    public void stripEntryNeedingLoginOpensAfterLogin() throws Exception {
        // Logs out first, so the exchange entry has to go through login.
        UserService.getInstance().clearUserInfo();
        MainActivity main = secondStart();
        HeadLineFragment headline = (HeadLineFragment) main.getSupportFragmentManager().findFragmentByTag("tou_tiao");
        RecyclerView strip = laidOutStrip(headline.getView());
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();

        // the exchange entry needs login: the login page opens, not the link
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertFalse(String.valueOf(login.getExtras()).contains("/h5/exchange"));

        // Builds the login page from the intent that was started, taking its class from the
        // intent's component.
        Activity page = Robolectric.buildActivity(
                Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup().get();
        ((EditText) page.findViewById(R.id.etPhone)).setText(PHONE);
        page.findViewById(R.id.btn_get_msg_code).performClick();
        // Waits until the server route holds a code for the phone number, then types that code in.
        waitFor(() -> UserCenterRoutes.smsCode(PHONE) != null);
        Thread.sleep(350);
        ((EditText) page.findViewById(R.id.et_msg_code)).setText(UserCenterRoutes.smsCode(PHONE));
        page.findViewById(R.id.btn_done).performClick();

        // once logged in, the link opens
        waitFor(UserService::isLogin);
        waitFor(() -> opened("/h5/exchange"));
    }

    /**
     * The phone number that the login page and the server's SMS route share in this test.
     */
    private static final String PHONE = "13800000005";
}
