/*
 * Both loading paths go through showConfig, which reports whether anything was shown. loadData
 * stores the fetched config only after it has been shown, so a config with no usable city is
 * neither shown nor stored, and the earlier stored config stays. The wait layout and the error
 * layout appear only while the view has no list, so a refresh over a listed config leaves that
 * list on screen.
 */
package com.teltetec.news.list.presenter;

import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.seltarel.light2345.baseservice.util.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.api.LocalCityService;
import com.teltetec.news.list.bean.local.CityConfigBean;
import com.teltetec.news.list.bean.local.CityConfigModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.view.ILocalCityView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the city picker's lists: loadCities shows the last stored city config at once, loadData
 * fetches it from V2/apiConfig/getCityConfig, stores it and shows it. The shown list starts with
 * one hot-city row (when there are hot cities), then every city with a valid bopomofo in
 * bopomofo order, so the side index and section headers follow the letters.
 */
public class LocalCityPresenter {

    /**
     * The whole config is stored under this key as one JSON string.
     */
    private static final String KEY_CITY_CONFIG = "news_local_city_config";

    private final ILocalCityView view;
    private final LocalCityService service;

    public LocalCityPresenter(ILocalCityView view) {
        this.view = view;
        service = NewsApiCreator.getInstance().create(LocalCityService.class);
    }

    public void loadCities() {
        // When nothing is stored yet, the view is left untouched.
        String stored = PopNewsCacheUtil.getString(KEY_CITY_CONFIG, "");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        CityConfigModel config = JsonUtils.fromJson(stored, CityConfigModel.class);
        showConfig(config);
    }

    public void loadData() {
        // The wait layout replaces the content only when nothing is listed yet.
        if (!view.isExistListData()) {
            view.hideErrorLayout();
            view.hideContentLayout();
            view.showWaitLayout();
        }
        service.getSettingCityList(NewsRequestParams.buildBaseParams())
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<CityConfigBean>() {
                    @Override
                    protected void onSuccess(CityConfigBean response) {
                        view.hideWaitLayout();
                        CityConfigModel config = response != null ? response.cityConfigModel : null;
                        // A response without a usable city behaves like a failure: it is not
                        // stored, and the error layout appears only if the list is empty.
                        if (!showConfig(config)) {
                            showErrorIfEmpty();
                            return;
                        }
                        PopNewsCacheUtil.putString(KEY_CITY_CONFIG, JsonUtils.toJson(config));
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        view.hideWaitLayout();
                        showErrorIfEmpty();
                    }
                });
    }

    private void showErrorIfEmpty() {
        if (!view.isExistListData()) {
            view.hideContentLayout();
            view.showErrorLayout();
        }
    }

    private boolean showConfig(CityConfigModel config) {
        // Returning false lets the caller decide whether to show the error layout.
        if (config == null || config.allCities == null || config.allCities.isEmpty()) {
            return false;
        }
        List<CityInfoModel> cities = new ArrayList<>();
        for (CityInfoModel city : config.allCities) {
            // Cities that fail isValidBopomofo are dropped. Each kept city is marked as an
            // all-city row, which overwrites any type it carried.
            if (city != null && city.isValidBopomofo()) {
                city.showType = CityInfoModel.TYPE_ALL_CITY;
                cities.add(city);
            }
        }
        if (cities.isEmpty()) {
            return false;
        }
        // Case is ignored, so "Baoding" sorts before "beijing" because "ba" comes before "be".
        Collections.sort(cities, new Comparator<CityInfoModel>() {
            @Override
            public int compare(CityInfoModel a, CityInfoModel b) {
                return a.bopomofo.compareToIgnoreCase(b.bopomofo);
            }
        });
        List<CityInfoModel> hotCities = new ArrayList<>();
        if (config.hotCities != null) {
            for (CityInfoModel city : config.hotCities) {
                // Hot cities only need a name, and they keep the server's order without sorting.
                if (city != null && !TextUtils.isEmpty(city.name)) {
                    hotCities.add(city);
                }
            }
        }
        if (!hotCities.isEmpty()) {
            // The hot row is a placeholder that carries only its showType. The hot cities
            // themselves go to the view separately. It is inserted after sorting so it stays above
            // the letters. For example, 30 valid cities plus any hot city give 31 rows.
            CityInfoModel hotRow = new CityInfoModel();
            hotRow.showType = CityInfoModel.TYPE_HOT_CITY;
            cities.add(0, hotRow);
        }
        view.hideErrorLayout();
        view.updateCityInfo(hotCities, cities);
        view.showContentLayout();
        return true;
    }
}
