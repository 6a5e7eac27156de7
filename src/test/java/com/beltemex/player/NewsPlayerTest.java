/*
 * Plays a registered media source through the NewsPlayer singleton inside a plain activity and
 * checks where its view is placed, what state it reports and which event codes reach a listener.
 * ShadowMediaPlayer is given the video's media info, so preparation completes as the main looper
 * advances. The test then pauses, resumes and finally destroys the player.
 */
package com.beltemex.player;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.media.entity.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsPlayerTest {

    private static final String VIDEO = "http://127.0.0.1/video/river_bridge.mp4";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void playsPausesAndResumesInTheGivenContainerWithTheFullScreenCovers() {
        // MediaInfo takes a 60000 ms duration and a 100 ms preparation delay for this URL.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(VIDEO),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        List<Integer> events = new ArrayList<>();
        List<Integer> progress = new ArrayList<>();
        NewsPlayer player = NewsPlayer.getInstance();
        // Records every event code; for -99019 it also keeps int_arg2, whose first value must
        // equal the 60000 duration.
        player.addOnPlayerEventListener((eventCode, bundle) -> {
            events.add(eventCode);
            if (eventCode == -99019) {
                progress.add(bundle.getInt("int_arg2"));
            }
        });

        player.updateReceivers(2);
        player.attachContainer(container);
        DataSource source = new DataSource(VIDEO);
        source.setTitle("The river bridge opens today");
        player.play(source);
        // Advances the main looper 1500 ms, well past the 100 ms preparation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertSame(container, player.getPlayerView().getParent());
        assertTrue(player.isPlaying());
        // The two checks differ: isPlaying is true now, isStatePlaying is false here and true
        // after pause.
        assertFalse(player.isStatePlaying());
        assertTrue(events.contains(-99001));
        assertTrue(events.contains(-99004));
        assertEquals(Integer.valueOf(60000), progress.get(0));
        TextView title = player.getPlayerView().findViewById(R.id.news2345_top_title_text);
        assertEquals("The river bridge opens today", title.getText().toString());
        assertTrue(player.getPlayerView().getKeepScreenOn());

        // a paused video is what the pages' resume looks for (state 4)
        player.pause();
        assertFalse(player.isPlaying());
        assertTrue(player.isStatePlaying());
        assertTrue(events.contains(-99005));
        player.resume();
        assertTrue(player.isPlaying());
        assertTrue(events.contains(-99006));
        // Destroys the singleton's player once the checks are done.
        player.destroy();
    }
}
