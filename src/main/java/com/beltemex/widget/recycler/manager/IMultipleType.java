package com.beltemex.widget.recycler.manager;

/**
 * An item of a multi-type list: it tells the adapter which view type shows it, and carries
 * whether its showing has been reported.
 */
public interface IMultipleType {

    int getItemViewType();

    boolean iIsReport();

    void iSetIsReport(boolean isReport);
}
