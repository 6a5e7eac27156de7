/*
 * Holds every parameter a news detail page needs and travels as a Serializable Intent extra. News
 * models are not stored as objects: each model setter records the model's runtime class name and a
 * JSON string, and the matching getter rebuilds an INewsItemModel from that pair through
 * changeModel, using the calling Activity's class loader. Setters return this so calls can be
 * chained, and the public fields can also be read directly.
 */
package com.teltetec.news.detailpage.model;

import android.app.Activity;
import android.text.TextUtils;

import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.CrashReportUtil;
import com.beltemex.absservice.news.NewsAnalytics;
import com.teltetec.news.list.model.INewsItemModel;

import java.io.Serializable;

/**
 * 详情页参数的builder类，新闻实体以类名和json的形式保存
 */

@NotProguard
public class DetailModelBuilder implements Serializable {
    public String url;
    public String newsIdFrom;
    public String reportOpenType;
    /**
     * Paired with currentModelClassName; both must be non-empty for getCurrentItemModel to return
     * a model.
     */
    public String currentModelJson;
    public String originModelJson;
    public String currentModelClassName;
    public String originModelClassName;
    public int pageFrom;
    public int taskPageFrom;
    public int pageNum;
    public int position;
    public int openType;
    public int searchType;
    public String channelCityName;
    public String newsDesc;
    public String channelType;
    public String searchWord;
    public String mediaId;
    public boolean isJumpSecond;
    /**
     * Defaults to true, so a builder that never calls setNeedRecommend reads as true.
     */
    public boolean needRecommend = true;
    public String preItemModelJson;
    public String preItemModelClassName;

    /**
     * Returns null when the activity is null, when the class name or the JSON is empty, or when
     * loading, parsing or the cast fails. Failures are printed and passed to CrashReportUtil
     * rather than thrown. The class must be reachable through the activity's class loader and must
     * implement INewsItemModel.
     */
    public static INewsItemModel changeModel(Activity activity, String className, String json) {
        if (activity == null) {
            return null;
        }
        INewsItemModel gsonObjFromJson = null;
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(json)) {
            try {
                // Loading by name lets one field pair hold any INewsItemModel implementation, for
                // example the NewsListDataModel stored by NewsDetailActivity.
                Class<?> aClass = activity.getClassLoader().loadClass(className);
                gsonObjFromJson = (INewsItemModel) JsonUtils.fromJson(json, aClass);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportUtil.reportException(e);
            }
        }
        return gsonObjFromJson;
    }

    private String modelToJson(INewsItemModel model) {
        return JsonUtils.toJsonOrNull(model);
    }


    /**
     * Parses the stored JSON on every call rather than caching a model.
     */
    public INewsItemModel getCurrentItemModel(Activity activity) {
        return changeModel(activity, currentModelClassName, currentModelJson);
    }

    public INewsItemModel getOriginItemModel(Activity activity) {
        return changeModel(activity, originModelClassName, originModelJson);
    }

    public INewsItemModel getPreItemModel(Activity activity) {
        return changeModel(activity, preItemModelClassName, preItemModelJson);
    }

    public DetailModelBuilder setChannelCityName(String channelCityName) {
        this.channelCityName = channelCityName;
        return this;
    }

    public DetailModelBuilder setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    /**
     * A null model leaves any earlier class name in place while the JSON is overwritten with
     * whatever modelToJson returns for null; setOriginItemModel and setPreItemModel follow the
     * same pattern.
     */
    public DetailModelBuilder setCurrentItemModel(INewsItemModel itemModel) {
        if (itemModel != null) {
            currentModelClassName = itemModel.getClass().getName();
        }
        this.currentModelJson = modelToJson(itemModel);
        return this;
    }

    public DetailModelBuilder setJumpSecond(boolean isJumpSecond) {
        this.isJumpSecond = isJumpSecond;
        return this;
    }

    public DetailModelBuilder setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public DetailModelBuilder setNeedRecommend(boolean needRecommend) {
        this.needRecommend = needRecommend;
        return this;
    }

    public DetailModelBuilder setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
        return this;
    }

    public DetailModelBuilder setNewsIdFrom(String newsIdFrom) {
        this.newsIdFrom = newsIdFrom;
        return this;
    }

    public DetailModelBuilder setOpenType(int openType) {
        this.openType = openType;
        return this;
    }

    public DetailModelBuilder setOriginItemModel(INewsItemModel itemModel) {
        if (itemModel != null) {
            originModelClassName = itemModel.getClass().getName();
        }
        this.originModelJson = modelToJson(itemModel);
        return this;
    }

    public DetailModelBuilder setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    public DetailModelBuilder setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public DetailModelBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public DetailModelBuilder setPreItemModel(INewsItemModel preModel) {
        if (preModel != null) {
            preItemModelClassName = preModel.getClass().getName();
        }
        this.preItemModelJson = modelToJson(preModel);
        return this;
    }

    public DetailModelBuilder setReportOpenType(String reportOpenType) {
        this.reportOpenType = reportOpenType;
        return this;
    }

    public DetailModelBuilder setSearchType(int searchType) {
        this.searchType = searchType;
        return this;
    }

    public DetailModelBuilder setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    public DetailModelBuilder setTaskFrom(int taskPageFrom) {
        this.taskPageFrom = taskPageFrom;
        return this;
    }

    public DetailModelBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

}
