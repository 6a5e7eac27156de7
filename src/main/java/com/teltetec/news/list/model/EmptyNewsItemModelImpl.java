/*
 * A do-nothing INewsItemModel: each getter returns a fixed default, and each setter, handler and
 * listener hook ignores its arguments. The defaults are 0 for numbers, false for booleans, an
 * empty string for iGetChannelType and null for every other object. The class has no fields, so it
 * keeps no state and its methods may be called in any order. A caller given an instance gets type
 * and style codes that match none of the interface's non-zero codes. It must null-check the lists,
 * strings, views and nested items it reads. A value written through a setter is dropped, so the
 * paired getter still returns its default afterward.
 */
package com.teltetec.news.list.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.beltemex.ad.callback.IBusinessAdClickCallback;
import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.adapter.viewholder.AdTemplateViewHolder;
import com.teltetec.news.list.bean.news.HotWordModel;
import com.teltetec.news.list.bean.news.JokesInfoModel;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.bean.news.NewsOperateGateInfoModel;
import com.teltetec.news.list.bean.news.TopNoticeBean;

import java.util.List;

/**
 * Has no fields, so serializing it through the Serializable contract of INewsItemModel writes no
 * item data, and one instance behaves exactly like any other.
 */
public class EmptyNewsItemModelImpl implements INewsItemModel {
    /**
     * This is declared in IMultipleType, not in INewsItemModel, because the only other supertype,
     * Serializable, declares no methods. It returns 0 for every instance, which differs from
     * ITEM_TYPE_KUAI_SHOU_VIEW (28).
     */
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int iGetItemType() {
        return 0;
    }

    @Override
    public String iGetNewsId() {
        return null;
    }

    /**
     * Returns 0, which matches none of the NEWS_TYPE_* codes (1 to 5 and 99), so a test such as
     * iGetNewsType() == NEWS_TYPE_VIDEO is false.
     */
    @Override
    public int iGetNewsType() {
        return 0;
    }

    @Override
    public String iGetTitle() {
        return null;
    }

    @Override
    public String iGetSource() {
        return null;
    }

    @Override
    public String iGetPublishDate() {
        return null;
    }

    @Override
    public String iGetUrl() {
        return null;
    }

    @Override
    public String iGetNewsIcon() {
        return null;
    }

    @Override
    public String iGetImageUrl() {
        return null;
    }

    @Override
    public List<String> iGetImageUrlList() {
        return null;
    }

    @Override
    public List<String> iGetBigImageUrl() {
        return null;
    }

    @Override
    public List<String> iGetSearchWords() {
        return null;
    }

    @Override
    public List<HotWordModel> iGetHotWords() {
        return null;
    }

    @Override
    public String iGetTag() {
        return null;
    }

    /**
     * Returns 0 rather than IS_NEWS_CACHE (1), so the item never reads as cached, and
     * iSetNewsCache below does not change that.
     */
    @Override
    public int iGetNewsCache() {
        return 0;
    }

    @Override
    public String iGetThirdSource() {
        return null;
    }

    /**
     * Returns 0, which lies outside the info-type codes that run from 1 to 12.
     */
    @Override
    public int iGetInfoType() {
        return 0;
    }

    /**
     * Returns null, not an empty list, so a caller looping over module children must test for null
     * first.
     */
    @Override
    public List<INewsItemModel> iGetModuleList() {
        return null;
    }

    /**
     * Drops the given list, so iGetModuleList still returns null after this call.
     */
    @Override
    public void iSetModuleList(List<NewsListDataModel> moduleList) {

    }

    @Override
    public int iGetModulesStyle() {
        return 0;
    }

    @Override
    public String iGetModuleTitle() {
        return null;
    }

    @Override
    public String iGetModuleMoreUrl() {
        return null;
    }

    @Override
    public String iGetModuleMoreTitle() {
        return null;
    }

    @Override
    public String iGetModuleMarkImg() {
        return null;
    }

    @Override
    public String iGetModuleShareTitle() {
        return null;
    }

    @Override
    public String iGetModuleShareUrl() {
        return null;
    }

    @Override
    public int iGetOperateType() {
        return 0;
    }

    @Override
    public int iGetDisplayType() {
        return 0;
    }

    /**
     * Has no attached ad item: this returns null, and iSetAdModel below leaves it null.
     */
    @Override
    public INewsItemModel iGetAdModel() {
        return null;
    }

    @Override
    public void iSetAdModel(INewsItemModel adModel) {

    }

    @Override
    public String iGetPlayCntStr() {
        return null;
    }

    @Override
    public String iGetLikeCntStr() {
        return null;
    }

    /**
     * Calling iSetLikeCnt(5) and then this getter still yields 0, and iGetLikeCntStr stays null
     * after iSetLikeCntStr.
     */
    @Override
    public long iGetLikeCnt() {
        return 0;
    }

    @Override
    public void iSetLikeCnt(long likeCnt) {

    }

    @Override
    public void iSetLikeCntStr(String likeCnt) {

    }

    @Override
    public String iGetAuthor() {
        return null;
    }

    @Override
    public String iGetHeadImg() {
        return null;
    }

    @Override
    public String iGetShareUrl() {
        return null;
    }

    @Override
    public String iGetShareImgUrl() {
        return null;
    }

    @Override
    public String iGetDataBox() {
        return null;
    }

    @Override
    public String iGetSdkDataBox() {
        return null;
    }

    @Override
    public JokesInfoModel iGetJokesInfo() {
        return null;
    }

    /**
     * This is the one object getter here that returns an empty string instead of null, so string
     * operations on the channel type run without a null check.
     */
    @Override
    public String iGetChannelType() {
        return "";
    }

    @Override
    public List<String> getToChannelType() {
        return null;
    }

    @Override
    public long iGetMaxReadVideoTime() {
        return 0;
    }

    /**
     * Returns 0, which lies outside the VIDEO_PLAY_TYPE_* codes 1 to 4.
     */
    @Override
    public int iGetVideoPlayType() {
        return 0;
    }

    @Override
    public String iGetVideoLogId() {
        return null;
    }

    @Override
    public void iSetMaxReadVideoTime(long ms) {

    }

    @Override
    public long iGetVideoTime() {
        return 0;
    }

    @Override
    public int iGetVideoFetchProgress() {
        return 0;
    }

    /**
     * Returning false leaves this item out of the duplicate-request filtering.
     */
    @Override
    public boolean needFilterRepetitive() {
        return false;
    }

    @Override
    public long iGetPosId() {
        return 0;
    }

    /**
     * Stays 0 whatever value iSetGlobalPosition is given.
     */
    @Override
    public int iGetGlobalPosition() {
        return 0;
    }

    @Override
    public void iSetGlobalPosition(int count) {

    }

    @Override
    public String iGetAdMainPosition() {
        return null;
    }

    @Override
    public String iGetAdChildPosition() {
        return null;
    }

    @Override
    public boolean iGetIsFav() {
        return false;
    }

    @Override
    public void iSetFav(boolean isFav) {

    }

    @Override
    public boolean iGetIsPraise() {
        return false;
    }

    @Override
    public void iSetIsPraise(boolean isPraise) {

    }

    @Override
    public boolean iGetHasRecommend() {
        return false;
    }

    @Override
    public void iSetHasRecommend(boolean hasRecommend) {

    }

    @Override
    public void iSetIsExposure(boolean isExposure) {

    }

    @Override
    public boolean iIsExposure() {
        return false;
    }

    /**
     * Records no start time, so iGetExposureTime keeps returning 0. iIsExposure also stays false
     * even after iSetIsExposure(true).
     */
    @Override
    public void iSetExposureStartTime() {

    }

    @Override
    public long iGetExposureTime() {
        return 0;
    }

    @Override
    public void iSetIsSdkAdReported(boolean isReportData) {

    }

    @Override
    public boolean iIsSdkAdReported() {
        return false;
    }

    /**
     * Returns 0, which matches none of the SCENE_TYPE_* codes 1 to 4, and iSetSceneType cannot
     * change it.
     */
    @Override
    public int iGetSceneType() {
        return 0;
    }

    @Override
    public void iSetSceneType(int type) {

    }

    /**
     * No video view exists, so callers receive null here.
     */
    @Override
    public View iGetVideoView() {
        return null;
    }

    @Override
    public boolean iIsShowRedPacket() {
        return false;
    }

    @Override
    public boolean iIsDownloadAd() {
        return false;
    }

    @Override
    public boolean iIsShowPraise() {
        return false;
    }

    @Override
    public int iGetDisplayTime() {
        return 0;
    }

    @Override
    public int iGetAdDisplayTime() {
        return 0;
    }

    @Override
    public String iGetAdAppIcon() {
        return null;
    }

    @Override
    public Drawable iGetAdSourceLogoDrawable() {
        return null;
    }

    @Override
    public boolean iGetIsRealTimeRecom() {
        return false;
    }

    @Override
    public void iSetIsRealTimeRecom(boolean realTimeRecom) {

    }

    /**
     * Returns 0, while the ITEM_STYLE_* codes are -1, 1 to 21 and 29 to 31, so no item style is
     * selected.
     */
    @Override
    public int iGetItemStyle() {
        return 0;
    }

    @Override
    public boolean isSelfNews() {
        return false;
    }

    /**
     * The int form 0 is not SUPPORT_TASK (1), which agrees with supportTask() below returning
     * false.
     */
    @Override
    public int iGetSupportTask() {
        return 0;
    }

    @Override
    public void iSetSupportTask(int isSupportTask) {

    }

    @Override
    public String iGetNoSupportToast() {
        return null;
    }

    @Override
    public boolean supportTask() {
        return false;
    }

    @Override
    public void iSetNotSupportTaskToast(String toast) {

    }

    @Override
    public String iGetNotSupportTaskToast() {
        return null;
    }

    @Override
    public String iGetJokesTaskKey() {
        return null;
    }

    @Override
    public PageConfigModel iGetPageConfig() {
        return null;
    }

    @Override
    public String iGetVideoSource(){
        return null;
    }

    @Override
    public void iSetIsReport(boolean isReport) {

    }

    @Override
    public boolean iIsReport() {
        return false;
    }

    @Override
    public boolean isReportData() {
        return false;
    }

    @Override
    public String iGetReportTag() {
        return null;
    }

    @Override
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        return null;
    }

    @Override
    public NewsOperateGateInfoModel iGetOperateGateInfo() {
        return null;
    }

    @Override
    public void iHandleShow(View view){

    }

    @Override
    public void iHandleBaiduShow(View view){

    }

    /**
     * This and iIsStarNewsAd both return false, so the item counts neither as an SDK ad nor as a
     * template ad.
     */
    @Override
    public boolean iIsSdkAd() {
        return false;
    }

    @Override
    public boolean iIsStarNewsAd() {
        return false;
    }

    @Override
    public void iSetIsSmallVideo(boolean isSmallVideo) {

    }

    @Override
    public boolean isSmallVideo() {
        return false;
    }

    @Override
    public Object iGetExpressDrawFeedEntity() {
        return null;
    }

    /**
     * Returns 0, which equals INSERT_AD_DEFAULT, and iSetInsertAdType cannot change it.
     */
    @Override
    public int iGetInsertAdType() {
        return 0;
    }

    @Override
    public void iSetInsertAdType(int adType) {

    }

    @Override
    public void iSetTemplateView(View view) {

    }

    @Override
    public View iGetTemplateView() {
        return null;
    }

    @Override
    public void iSetTemplateAdListener(AdTemplateViewHolder.NativeAdListener listener) {

    }

    @Override
    public AdTemplateViewHolder.NativeAdListener iGetTemplateAdListener() {
        return null;
    }

    @Override
    public int iGetOpenPageType() {
        return 0;
    }

    @Override
    public void iSetOriginNewsItem(INewsItemModel originNewsItem) {

    }

    /**
     * iSetOriginNewsItem just above drops its argument, so this stays null.
     */
    @Override
    public INewsItemModel iGetOriginNewsItem() {
        return null;
    }

    @Override
    public void iSetNewsCache(int newsCache) {

    }

    @Override
    public void iSetNewsType(int newsType) {

    }

    @Override
    public TopNoticeBean iGetTopNoticeBean() {
        return null;
    }

    /**
     * Returns 0, which equals AD_SUB_TYPE_DATA_AD rather than AD_SUB_TYPE_TEMPLATE_AD (1).
     * iSetAdPosition below stores nothing, so iGetAdMainPosition and iGetAdChildPosition stay
     * null.
     */
    @Override
    public int iGetAdSubType() {
        return 0;
    }

    @Override
    public void iSetAdPosition(String mainPosition, String subPosition) {

    }

    /**
     * Attaches nothing to adView or to the click views, so the callback is never invoked from
     * here.
     */
    @Override
    public void registerAdClickListener(View adView, List<View> clickViewBeans, IBusinessAdClickCallback adBusinessEventCallback) {

    }

    /**
     * The body is empty, so none of the ten arguments is used and a click routed through this
     * method has no effect.
     */
    @Override
    public void iHandlerClick(Activity activity, View view, String statisticReferrer, String newsChannel, int displayType, int newsType, int newsStyle, int sceneType, String channelName, INewsItemModel adListener){

    }
}
