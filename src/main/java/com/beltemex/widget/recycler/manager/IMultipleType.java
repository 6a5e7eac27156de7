package com.beltemex.widget.recycler.manager;

/**
 * An item that tells a multi-type adapter which view type shows it.
 */
public interface IMultipleType {

    int getItemViewType();
}
