package com.teltetec.news.list.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltetec.news.list.adapter.LocalCityAdapter;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.view.ILocalCityView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

/**
 * The city picker's lists come from the server's city config: one hot-city row, then every city
 * in bopomofo order; the config is kept, so the next picker shows it before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCityPresenterTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void citiesFromServerAreSortedAfterHotRowAndKept() throws Exception {
        View view = new View();
        new LocalCityPresenter(view).loadData();
        assertTrue(view.waiting);
        for (int i = 0; i < 100 && !view.isExistListData(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(view.waiting);
        assertTrue(view.content);
        assertEquals(7, view.adapter.getItemCount());
        assertEquals(CityInfoModel.TYPE_HOT_CITY, view.adapter.getItemViewType(0));
        List<CityInfoModel> all = view.adapter.getAllCities();
        assertEquals("beijing", all.get(1).bopomofo);
        assertEquals("shenzhen", all.get(6).bopomofo);
        assertEquals(2, view.hot.size());

        View next = new View();
        new LocalCityPresenter(next).loadCities();
        assertEquals(7, next.adapter.getItemCount());
    }

    /** Hands the lists to the picker's adapter the way LocalCityActivity does. */
    private static class View implements ILocalCityView {
        final LocalCityAdapter adapter = new LocalCityAdapter(null);
        List<CityInfoModel> hot;
        boolean waiting;
        boolean content;

        @Override
        public void updateCityInfo(List<CityInfoModel> hotCity, List<CityInfoModel> cityList) {
            hot = hotCity;
            adapter.setAllCities(cityList);
            adapter.setHotCities(hotCity);
        }

        @Override public void showWaitLayout() { waiting = true; }
        @Override public void hideWaitLayout() { waiting = false; }
        @Override public void showErrorLayout() { }
        @Override public void hideErrorLayout() { }
        @Override public void showContentLayout() { content = true; }
        @Override public void hideContentLayout() { content = false; }

        @Override
        public boolean isExistListData() {
            return adapter.getItemCount() > 0;
        }
    }
}
