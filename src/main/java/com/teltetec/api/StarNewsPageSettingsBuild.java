/*
 * Collects host appearance settings for news pages, channel bars and web progress, then hands them
 * over in one step. Callers obtain the instance through StarNewsSdk.getNewsPageSetings and chain
 * the setters, each of which returns this. They finish with build, which passes the whole object
 * to SdkSettingsApplier.apply. The selected-channel, unselected-channel and web-progress colors
 * and the two channel text sizes are checked before being stored, and a rejected value leaves the
 * earlier one in place. Every other setter stores its argument unchecked, and the getters just
 * read the fields back.
 */
package com.teltetec.api;

import android.app.Application;
import android.graphics.Color;

import com.teltetec.host.SdkSettingsApplier;
import com.teltetec.utils.INoProGuard;

public class StarNewsPageSettingsBuild implements INoProGuard{


    /**
     * Package-private, like several fields below, so other classes in this package can read them
     * without going through the getters.
     */
    String mWebProgressStartColor;
    String mWebProgressEndColor;

    int mTopBarHeight;
    int mDetailTitleTextSize;
    private String mDetailTitleName;
    private String mDetatileTitleBackGroundColor;
    private String mDetailTitleTextColor;
    private String mNewsRefreshColor;
    private String mDetailBackBtnColor;
    private String mCustomVideoName;

    private String mChannelListBgColor;

    private String mChannelManagerEditorBtnColor;
    private String mChannelManagerCurrItemColor;
    private String mChannelManagerCompleteBtnColor;

    String mChannelSelectColor;
    /**
     * Static rather than per-instance: a size set through any builder is seen by every builder and
     * returned by getmChannelSelectTextSize on all of them.
     */
    public static int mChannelSelectTextSize;

    String mChannelUnSelectColor;
    int mChannelUnSelectTextSize;
    /**
     * Title display and status-bar padding default to on; all other settings start as null or 0
     * until set.
     */
    boolean mIsShowTitle = true;

    boolean mIsAddStatusHeight = true;

      /**
       * Set once in the constructor and only exposed through getHostApplication.
       */
      Application hostApplication;

    /**
     * Protected, so code outside this package gets instances from StarNewsSdk.getNewsPageSetings
     * or from a subclass.
     */
    protected StarNewsPageSettingsBuild(Application application){
        this.hostApplication = application;
    }



    /**
     * Accepts strictly positive values only: 14 passes, while 0 or -3 is rejected.
     */
    public static boolean parserInt(int value) {
        return value > 0;
    }

    /**
     * Counts a color as valid when Color.parseColor accepts it, and any exception from parsing
     * makes it invalid. Example: "#FF0000" passes, while a string the parser cannot read returns
     * false.
     */
    public static boolean parserColor(String color) {
        try {
            Color.parseColor(color);
        }catch (Exception e){
            return false;
        }
        return true;
    }
    
    /**
     * The setters only store values in fields; this call is the point where the collected settings
     * are passed on.
     */
    public void build(){
        SdkSettingsApplier.apply(this);
    }

    public String getChannelListBgColor() {
        return mChannelListBgColor;
    }

    public String getChannelManagerCompleteBtnColor() {
        return mChannelManagerCompleteBtnColor;
    }

    public String getChannelManagerCurrItemColor() {
        return mChannelManagerCurrItemColor;
    }

    public String getChannelManagerEditorBtnColor() {
        return mChannelManagerEditorBtnColor;
    }


    public String getCustomVideoName() {
        return mCustomVideoName;
    }

    public String getDetailTitleTextColor() {
        return mDetailTitleTextColor;
    }

    public Application getHostApplication() {
        return hostApplication;
    }

    public String getmChannelSelectColor() {
        return mChannelSelectColor;
    }

    public int getmChannelSelectTextSize() {
        return mChannelSelectTextSize;
    }

    public String getmChannelUnSelectColor() {
        return mChannelUnSelectColor;
    }

    public int getmChannelUnSelectTextSize() {
        return mChannelUnSelectTextSize;
    }

    public String getmDetailBackBtnColor() {
        return mDetailBackBtnColor;
    }

    public String getmDetailTitleName() {
        return mDetailTitleName;
    }

    public int getmDetailTitleTextSize() {
        return mDetailTitleTextSize;
    }

    public String getmDetatileTitleBackGroundColor() {
        return mDetatileTitleBackGroundColor;
    }

    public String getmNewsRefreshColor() {
        return mNewsRefreshColor;
    }

    public int getmTopBarHeight() {
        return mTopBarHeight;
    }

    public String getmWebProgressEndColor() {
        return mWebProgressEndColor;
    }

    public String getmWebProgressStartColor() {
        return mWebProgressStartColor;
    }

    public boolean ismIsAddStatusHeight() {
        return mIsAddStatusHeight;
    }

    public boolean ismIsShowTitle() {
        return mIsShowTitle;
    }

    public StarNewsPageSettingsBuild setChannelListBgColor(String mChannelListBgColor) {
        this.mChannelListBgColor = mChannelListBgColor;
        return this;
    }

    public StarNewsPageSettingsBuild setChannelManagerCompleteBtnColor(String mChannelManagerCompleteBtnColor) {
        this.mChannelManagerCompleteBtnColor = mChannelManagerCompleteBtnColor;
        return this;
    }

    public StarNewsPageSettingsBuild setChannelManagerCurrItemColor(String mChannelManagerCurrItemColor) {
        this.mChannelManagerCurrItemColor = mChannelManagerCurrItemColor;
        return this;
    }

    public StarNewsPageSettingsBuild setChannelManagerEditorBtnColor(String mChannelManagerEditorBtnColor) {
        this.mChannelManagerEditorBtnColor = mChannelManagerEditorBtnColor;
        return this;
    }

    public StarNewsPageSettingsBuild setChannelSelectColor(String mChannelSelectColor) {
        // An invalid color is dropped silently and the builder is still returned, so a chained
        // call continues with the old value.
        if (parserColor(mChannelSelectColor)) {
            this.mChannelSelectColor = mChannelSelectColor;
        }
        return  this;
    }

    public StarNewsPageSettingsBuild setChannelSelectTextSize(int mChannelSelectTextSize) {
        if (parserInt(mChannelSelectTextSize)) {
            // The parameter shadows the static field, so the class-qualified name is needed to
            // assign the shared value.
            StarNewsPageSettingsBuild.mChannelSelectTextSize = mChannelSelectTextSize;
        }
        return this;
    }

    public StarNewsPageSettingsBuild setChannelUnSelectColor(String mChannelUnSelectColor) {
        if (parserColor(mChannelUnSelectColor)) {
            this.mChannelUnSelectColor = mChannelUnSelectColor;
        }
        return this;
    }

    public StarNewsPageSettingsBuild setChannelUnSelectTextSize(int mChannelUnSelectTextSize) {
        // Rejects 0 and negative values like the select size does, but this size is stored per
        // instance.
        if (parserInt(mChannelUnSelectTextSize)) {
            this.mChannelUnSelectTextSize = mChannelUnSelectTextSize;
        }
        return this;
    }

    public StarNewsPageSettingsBuild setCustomVideoName(String mCustomVideoName) {
        this.mCustomVideoName = mCustomVideoName;
        return this;
    }

    public StarNewsPageSettingsBuild setDetailBackBtnColor(String mDetailBackBtnColor) {
        this.mDetailBackBtnColor = mDetailBackBtnColor;
        return this;
    }

    public StarNewsPageSettingsBuild setDetailTitleName(String mDetailTitleName) {
        this.mDetailTitleName = mDetailTitleName;
        return this;
    }

    public StarNewsPageSettingsBuild setDetailTitleTextColor(String mDetailTitleTextColor) {
        this.mDetailTitleTextColor = mDetailTitleTextColor;
        return  this;
    }

    public StarNewsPageSettingsBuild setDetatileTitleBackGroundColor(String mDetatileTitleBackGroundColor) {
        this.mDetatileTitleBackGroundColor = mDetatileTitleBackGroundColor;
        return this;
    }

    public StarNewsPageSettingsBuild setIsAddStatusHeight(boolean mIsAddStatusHeight) {
        this.mIsAddStatusHeight = mIsAddStatusHeight;
        return this;
    }

    public StarNewsPageSettingsBuild setIsShowTitle(boolean mIsShowTitle) {
        this.mIsShowTitle = mIsShowTitle;
        return this;
    }

    public StarNewsPageSettingsBuild setNewsRefreshColor(String mNewsRefreshColor) {
        this.mNewsRefreshColor = mNewsRefreshColor;
        return this;
    }

    /**
     * Stored without the positive check that the text sizes get, so 0 or a negative height is kept
     * as given.
     */
    public StarNewsPageSettingsBuild setTopBarHeight(int mTopBarHeight) {
        this.mTopBarHeight = mTopBarHeight;
        return this;
    }

    public StarNewsPageSettingsBuild setWebProgressEndColor(String mWebProgressEndColor) {
        if (parserColor(mWebProgressEndColor)) {
            this.mWebProgressEndColor = mWebProgressEndColor;
        }
        return this;
    }

    public StarNewsPageSettingsBuild setWebProgressStartColor(String mWebProgressStartColor) {
        if (parserColor(mWebProgressStartColor)) {
            this.mWebProgressStartColor = mWebProgressStartColor;
        }
        return this;
    }

    /**
     * Also unchecked, unlike the two channel text sizes.
     */
    public StarNewsPageSettingsBuild setmDetailTitleTextSize(int mDetailTitleTextSize) {
        this.mDetailTitleTextSize = mDetailTitleTextSize;
        return this;
    }
}
