package com.beltemex.bean;

import com.beltemex.widget.recycler.manager.IMultipleType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the news items of the hot list and the daily page: its view type, and whether its
 * showing has been reported.
 */
public class BaseNewsBean implements IMultipleType, Serializable {

    private transient boolean reported;

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public boolean iIsReport() {
        return reported;
    }

    @Override
    public void iSetIsReport(boolean isReport) {
        this.reported = isReport;
    }

    /**
     * The channel and media (page) the item was listed under; set locally, not read from json.
     */
    public transient String channelType = "";

    public transient String mediaId = "";

    @SerializedName("newsCover")
    public String newsCover = "";

    /**
     * The picture type the item's reports name (null: none).
     */
    public String getReportImgTypeString() {
        return null;
    }
}
