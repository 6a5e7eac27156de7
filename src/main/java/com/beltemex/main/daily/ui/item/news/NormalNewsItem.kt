package com.beltemex.main.daily.ui.item.news

import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily news row with one big cover (view type 1).
 */
class NormalNewsItem(itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseNewsItem(R.layout.home_daily_news_big_pic_item, 1, itemCallback)
