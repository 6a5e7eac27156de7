package com.beltemex.main.daily.ui.item.news

import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily news row with one small cover beside the title (view type 3).
 */
class DailyWebAdItem(itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseNewsItem(R.layout.home_daily_news_one_pic_item, 1, itemCallback)
