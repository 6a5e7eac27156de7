/*
 * Wraps an ad DataEntity so it can sit in the news list as a NewsListItem. The wrapped entity
 * supplies the ad kind, title and image lists, and it also performs click and impression handling.
 * Most other list-item queries return fixed values such as null, 0 or false. Callers set the
 * public fields (scene type, data boxes, list position, report state, cache flag) directly, and
 * the matching interface getters read them back. iGetItemType turns the entity's ad kind into the
 * view-type code the list uses.
 */
package com.teltetec.ad.bean;

import android.app.Activity;
import android.view.View;

import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.item.NewsListItem;
import com.teltetec.utils.INoProGuard;
import com.beltemex.absservice.news.NewsAnalytics;
import com.we.bean.DataEntity;

import java.util.List;

public class NewsListADModel implements NewsListItem, INoProGuard {
	
	/**
	 * May be null: the type, title and image getters check for it and fall back, while the click,
	 * impression and download methods expect it to be non-null.
	 */
	private DataEntity mDataEntity;
	public boolean isDetailTopAd;
	public int sceneType;
	
	/**
	 * Values that the entity's getItemType is compared against; iGetItemType maps each of them to
	 * a list view type.
	 */
	public static final int AD_TYPE_MINI_PIC = 1;
	public static final int AD_TYPE_3_MINI_PIC = 2;
	public static final int AD_TYPE_BIG_PIC = 3;
	public static final int AD_TYPE_BIG_PIC_DOWNLOAD = 4;
	public static final int AD_TYPE_3_MINI_PIC_DOWNLOAD = 5;
	
	public String sdkDataBox;
	
	public int globalPosition;
	
	public String databox;
	
	public boolean isReport;
	public List<NewsListDataReportTipsModel> reportTipsModels;
	public int newsCache;
	
	public NewsListADModel(DataEntity dataEntity) {
		this.mDataEntity = dataEntity;
	}
	
	
	/**
	 * Returns the entity's raw kind, or 0 when no entity was given, whereas iGetItemType falls
	 * back to 1000 in that case.
	 */
	public int getAdItemType() {
		if (mDataEntity == null) {
			return 0;
		}
		return mDataEntity.getItemType();
	}
	
	@Override
	public int iGetItemType() {
		// 1000 is kept when the entity is null or its kind matches none of the five constants.
		// Example: kind 1 gives 2006 when isDetailTopAd is set and 2001 otherwise; kind 4 gives
		// 2005 and kind 5 gives 2004.
		int type = 1000;
		if (mDataEntity != null) {
			if (AD_TYPE_BIG_PIC == mDataEntity.getItemType()) {
				type = 2003;
			} else if (AD_TYPE_MINI_PIC == mDataEntity.getItemType()) {
				if (isDetailTopAd) {
					type = 2006;
				} else {
					type = 2001;
				}
			} else if (AD_TYPE_3_MINI_PIC == mDataEntity.getItemType()) {
				type = 2002;
			} else if (AD_TYPE_BIG_PIC_DOWNLOAD == mDataEntity.getItemType()) {
				type = 2005;
			} else if (AD_TYPE_3_MINI_PIC_DOWNLOAD == mDataEntity.getItemType()) {
				type = 2004;
			}
		}
		return type;
	}
	
	@Override
	public int iGetModulesStyle() {
		return 0;
	}
	
	@Override
	public int iGetSceneType() {
		return this.sceneType;
	}
	
	@Override
	public List<NewsListItem> iGetModuleList() {
		return null;
	}
	
	@Override
	public int iGetItemStyle() {
		return 0;
	}
	
	@Override
	public int iGetNewsType() {
		// Fixed for every instance, whatever the wrapped entity holds.
		return 3;
	}
	
	@Override
	public int iGetOpenPageType() {
		return 0;
	}
	
	@Override
	public String iGetNewsId() {
		return null;
	}
	
	@Override
	public String iGetDataBox() {
		return this.databox;
	}
	
	@Override
	public String iGetSource() {
		return null;
	}
	
	@Override
	public String iGetAuthor() {
		return null;
	}
	
	@Override
	public String iGetTitle() {
		if (mDataEntity != null) {
			return mDataEntity.getTitle();
		}
		return null;
	}
	
	@Override
	public int iGetLikeCount() {
		return 0;
	}
	
	@Override
	public List<String> iGetBigImageUrl() {
		if (mDataEntity != null) {
			return mDataEntity.getLbimg();
		}
		return null;
	}
	
	@Override
	public List<String> iGetImageUrlList() {
		if (mDataEntity != null) {
			return mDataEntity.getMinnimg();
		}
		return null;
	}
	
	public String iGetModuleID() {
		return null;
	}
	
	@Override
	public String iGetModuleTitle() {
		return null;
	}
	
	@Override
	public String iGetModuleMoreTitle() {
		return null;
	}
	
	@Override
	public String iGetModuleMoreUrl() {
		return null;
	}
	
	@Override
	public String iGetModuleShareUrl() {
		return null;
	}
	
	@Override
	public String iGetModuleShareTitle() {
		return null;
	}
	
	@Override
	public List<String> iGetSearchWords() {
		return null;
	}
	
	@Override
	public PageConfigModel iGetPageConfig() {
		return null;
	}
	
	@Override
	public String iGetUrl() {
		return null;
	}
	
	@Override
	public boolean iIsAD() {
		return true;
	}
	
	@Override
	public String iGetTag() {
		return "广告";
	}
	
	@Override
	public String iGetReportTag() {
		return "广告";
	}
	
	@Override
	public boolean iIsShowRedPacket() {
		return false;
	}
	
	@Override
	public boolean iIsCanShowRedPacket() {
		return false;
	}
	
	@Override
	public void iSetShowRedPacket(boolean showRedPacket) {
	
	}
	
	@Override
	public String iGetVideoSource() {
		return null;
	}
	
	@Override
	public String iGetVideoLogId() {
		return null;
	}
	
	@Override
	public long iGetVideoTime() {
		return 0;
	}
	
	@Override
	public String iGetSDKDataBox() {
		return this.sdkDataBox;
	}
	
	@Override
	public int iGetGlobalPosition() {
		return globalPosition;
	}
	
	@Override
	public void iSetGlobalPosition(int globalPosition) {
		this.globalPosition = globalPosition;
	}
	
	@Override
	public boolean iIsReport() {
		return isReport;
	}
	
	@Override
	public void iSetIsReport(boolean isReport) {
		this.isReport = isReport;
	}
	
	@Override
	public List<NewsListDataReportTipsModel> iGetReportTips() {
		return reportTipsModels;
	}
	
	@Override
	public int iGetNewsCache() {
		return newsCache;
	}
	
	@Override
	public void iHandlerClick(Activity activity, View clickView, String actionType, String openSource, int downX, int downY,
							  int upX, int upY, String exString) {
		// Without both an activity and a view, nothing is logged and the entity receives no click.
		if (activity == null || clickView == null) {
			return;
		}
		// Two events are logged per click: the generic one and one chosen by newsCache. A value of
		// 0 selects the normal variant, and any other value, say 1, selects the cache variant.
		NewsAnalytics.onEvents(new String[]{
				"ad_click", iGetNewsCache() == 0 ? "ad_click_normal" :
				"ad_click_cache"});
		mDataEntity.handleClick(activity, clickView);
	}
	
	/**
	 * ad impression
	 */
	@Override
	public void iHandleShow(View view) {
		// A null view skips the entity's impression handling entirely.
		if (view == null) {
			return;
		}
		mDataEntity.handleShow(view);
	}
	
	/**
	 * Requires a non-null entity; unlike the getters above, there is no fallback value here.
	 */
	public boolean iIsDownloadAD() {
		return mDataEntity.isDownload();
	}
}
