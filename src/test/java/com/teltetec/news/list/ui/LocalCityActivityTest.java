/*
 * Resolves the city picker's route and opens it with the current city's name. It then waits for
 * the server's list to fill the RecyclerView and lays the list out so a row exists to tap. Finally
 * it clicks one city and checks the returned result, the saved current city and that the activity
 * finishes.
 */
package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.R;
import com.teltetec.news.list.local.LocalChannelHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The city picker ("/activity/localCity") lists the server's cities after a hot-city row, in
 * bopomofo order; a tapped city is saved as the local city and returned as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCityActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void pickedCityIsSavedAndReturned() throws Exception {
        Postcard postcard = ARouter.getInstance().build("/activity/localCity");
        LogisticsCenter.completion(postcard);
        assertEquals(LocalCityActivity.class, postcard.getDestination());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCityActivity.class)
                .putExtra(LocalCityActivity.ARG_LOCAL_CITY_NAME, "北京");
        Activity activity = Robolectric.buildActivity(LocalCityActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_local_city_content);
        // Polls up to 100 times, 50 ms apart, running the main looper each time, so the server's
        // answer has up to 5 s to reach the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Seven rows: the hot-city row plus the six cities named below.
        assertEquals(7, list.getAdapter().getItemCount());
        // Without a measure and layout, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; the 2000 px tall layout gives the list
        // space to bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // rows 1.. are beijing, guangzhou, hangzhou, nanjing, shanghai, shenzhen
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(3);
        // Position 3 is hangzhou, the third city after the hot-city row; the click goes to the
        // row's root view.
        row.itemView.findViewById(R.id.fl_local_city_all_root).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String result = shadowOf(activity).getResultIntent().getStringExtra("local_city_result_info");
        assertTrue(result, result.contains("101210101"));
        // The same id must be in the returned extra and must also be saved as the current city.
        assertEquals("101210101", LocalChannelHelper.getCurrentCity());
        assertTrue(activity.isFinishing());
    }
}
