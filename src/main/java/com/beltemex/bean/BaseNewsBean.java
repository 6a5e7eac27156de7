package com.beltemex.bean;

import com.beltemex.widget.recycler.manager.IMultipleType;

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
}
