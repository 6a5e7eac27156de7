/*
 * Seeds the channel store for one media id, checks that the editor route resolves to the editor
 * activity, then launches it with that media id and a current type. It checks how the five stored
 * channels split across the two grids. It then clicks the third channel of the first grid and
 * reads back the result the activity set before finishing. The store is filled before the activity
 * is built because the grid counts are asserted right after setup.
 */
package com.teltetec.news.list.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.R;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.db.NewsChannelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The channel editor ("/channel/edit") shows the stored channels of a media in "mine" and "more";
 * picking one of mine closes it with the channels and the picked type as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @Test
    public void pickedChannelIsReturned() throws Exception {
        // Three channels are flagged 1 and two are flagged 0; the test expects the 1s in the first
        // grid and the 0s in the second.
        List<ChannelNewsDataModel> channels = new ArrayList<>();
        channels.add(channel("tuijian", 1));
        channels.add(channel("shipin", 1));
        channels.add(channel("keji", 1));
        channels.add(channel("yule", 0));
        channels.add(channel("tiyu", 0));
        // Stored under editor_media, the same id the intent passes as channel_media_id.
        NewsChannelDao.getInstance().saveChannels(channels, "editor_media");

        Postcard postcard = ARouter.getInstance().build("/channel/edit");
        // completion fills in the postcard's destination from ARouter's route table, so the assert
        // checks that the path is registered to the editor.
        LogisticsCenter.completion(postcard);
        assertEquals(ChannelActivity.class, postcard.getDestination());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("channel_type", "tuijian")
                .putExtra("channel_media_id", "editor_media");
        Activity activity = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        GridView mine = activity.findViewById(R.id.channel_selected_gv);
        GridView more = activity.findViewById(R.id.channel_unselected_gv);
        assertEquals(3, mine.getAdapter().getCount());
        assertEquals(2, more.getAdapter().getCount());

        // Position 2 of the first grid is keji, the third channel flagged 1; the clicked view is
        // null and the id equals the position.
        mine.performItemClick(null, 2, 2);
        // Runs main-looper work posted with a delay of up to one second before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("keji", result.getStringExtra("channel_editor_result_current_channel"));
        assertEquals(3, ((List<?>) result.getSerializableExtra("channel_editor_result_channels")).size());
        assertTrue(activity.isFinishing());
    }

    private static ChannelNewsDataModel channel(String type, int selected) {
        ChannelNewsDataModel model = new ChannelNewsDataModel();
        model.type = type;
        model.title = type;
        model.defaultChannel = selected;
        return model;
    }
}
