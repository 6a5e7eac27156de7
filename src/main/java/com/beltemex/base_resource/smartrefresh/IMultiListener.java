package com.beltemex.base_resource.smartrefresh;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

/**
 * Told how far the refresh layout's footer is pulled out (percent 1 or more: fully).
 */
public interface IMultiListener {

    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent);
}
