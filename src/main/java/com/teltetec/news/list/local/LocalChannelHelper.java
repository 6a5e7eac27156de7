package com.teltetec.news.list.local;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.bean.channel.ChannelDataModel;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.dialog.SwitchCityDialog;

import java.util.List;

/**
 * The local channel's city: the one chosen (stored, so the channel request and the next start
 * carry it), the one the server located (offered through the switch-city dialog), and the local
 * channels' titles, which show the city's name.
 */
public class LocalChannelHelper {
    private static final String KEY_LOCAL_CITY = "news_local_channel_city";
    private static final Gson GSON = new Gson();

    /** The city the server reported for this device, when it differs from the chosen one. */
    private CityInfoModel mLocatedCity;
    private List<ChannelNewsDataModel> mChannels;

    /**
     * The chosen city's id ("" when none), as the channel and list requests carry it.
     */
    public static String getCurrentCity() {
        CityInfoModel city = readLocalCity();
        return city == null || city.cityId == null ? "" : city.cityId;
    }

    public static boolean isCityValid(CityInfoModel city) {
        return city != null && !TextUtils.isEmpty(city.cityId) && !TextUtils.isEmpty(city.name);
    }

    /**
     * Stores the chosen city; an invalid one is not stored.
     */
    public static void saveLocalCity(CityInfoModel city) {
        if (isCityValid(city)) {
            PopNewsCacheUtil.putString(KEY_LOCAL_CITY, GSON.toJson(city));
        }
    }

    private static CityInfoModel readLocalCity() {
        String json = PopNewsCacheUtil.getString(KEY_LOCAL_CITY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, CityInfoModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public CityInfoModel getCurrentCityInfo() {
        return readLocalCity();
    }

    public String getCityName() {
        CityInfoModel city = readLocalCity();
        return city == null ? "" : city.name;
    }

    /**
     * The city that comes with the channel list. With no city chosen yet it becomes the chosen
     * one; otherwise, when it differs, it waits to be offered on the local channel.
     */
    public void setCity(CityInfoModel city) {
        if (!isCityValid(city)) {
            return;
        }
        CityInfoModel current = readLocalCity();
        if (current == null) {
            saveLocalCity(city);
            mLocatedCity = null;
        } else if (!TextUtils.equals(current.cityId, city.cityId)) {
            mLocatedCity = city;
        }
    }

    public void setChannelData(ChannelDataModel data) {
        if (data != null) {
            setCity(data.cityInfo);
        }
    }

    public void setChannelList(List<ChannelNewsDataModel> channels) {
        mChannels = channels;
        applyCityToChannels(channels, readLocalCity());
    }

    /**
     * The city info the page got from the network, as json.
     */
    public void setCityData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            setCity(GSON.fromJson(data, CityInfoModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the city is valid and no city has been chosen yet.
     */
    public boolean canUpdateCity(CityInfoModel city) {
        return isCityValid(city) && readLocalCity() == null;
    }

    /**
     * True when the city differs from the one the local channels show.
     */
    public boolean isCityChanged(CityInfoModel city) {
        if (!isCityValid(city)) {
            return false;
        }
        String shown = localTitle(mChannels);
        return shown == null || !TextUtils.equals(shown, city.name);
    }

    private static String localTitle(List<ChannelNewsDataModel> channels) {
        if (channels != null) {
            for (ChannelNewsDataModel channel : channels) {
                if (channel != null && channel.isLocalChannel()) {
                    return channel.title;
                }
            }
        }
        return null;
    }

    /**
     * Local channels take the city's name as title.
     */
    public void applyCityToChannels(List<ChannelNewsDataModel> channels, CityInfoModel city) {
        if (channels == null || !isCityValid(city)) {
            return;
        }
        for (ChannelNewsDataModel channel : channels) {
            if (channel != null && channel.isLocalChannel()) {
                channel.title = city.name;
            }
        }
    }

    /**
     * A located city waiting to be offered becomes the chosen one; the channels then show the
     * chosen city.
     */
    public void updateChannelsForCity(List<ChannelNewsDataModel> channels) {
        if (mLocatedCity != null) {
            saveLocalCity(mLocatedCity);
            mLocatedCity = null;
        }
        mChannels = channels;
        applyCityToChannels(channels, readLocalCity());
    }

    public void resetCityState() {
        mLocatedCity = null;
    }

    /**
     * Offers the located city when it differs from the chosen one; nothing is shown otherwise.
     */
    public void showSwitchCityDialog(Activity activity, SwitchCityDialog.OnSwitchCityDialogClickCallback callback) {
        if (activity == null || activity.isFinishing() || mLocatedCity == null) {
            return;
        }
        SwitchCityDialog dialog = new SwitchCityDialog(activity);
        dialog.setCityNameAndCallback(mLocatedCity.name, callback);
        dialog.show();
    }
}
