package com.beltemex.main.daily.ui.item.news

import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily news row with three small covers in a line (view type 2).
 */
class DailyResAdItem(itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseNewsItem(R.layout.home_daily_news_three_pic_item, 3, itemCallback)
