package com.teltetec.news.detailpage;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beltemex.bean.BaseNewsBean;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.detail.LikeStatusEvent;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * Helpers of the lists that show news beans, for changes made on a detail page.
 */
public class DetailPageHelper {

    /**
     * The rows on screen that show the news whose like state changed are bound again.
     */
    public static void updateLikeStatus(LinearLayoutManager layoutManager, BaseAdapter<? extends BaseNewsBean> adapter,
                                        LikeStatusEvent event) {
        if (layoutManager == null || adapter == null || event == null) {
            return;
        }
        INewsItemModel item = event.getNewsItem();
        String newsId = item == null ? null : item.iGetNewsId();
        if (newsId == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return;
        }
        List<? extends BaseNewsBean> dataList = adapter.getDataList();
        for (int position = first - adapter.getHeaderCount(); position <= last - adapter.getHeaderCount(); position++) {
            if (position >= 0 && position < dataList.size() && newsId.equals(dataList.get(position).newsId)) {
                adapter.notifyItemChanged(adapter.toAdapterPosition(position));
            }
        }
    }
}
