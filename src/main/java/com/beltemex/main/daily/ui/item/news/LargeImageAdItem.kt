package com.beltemex.main.daily.ui.item.news

import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily head picture: the cover over the whole row, the title on it (view type 30).
 */
class LargeImageAdItem(itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseNewsItem(R.layout.home_daily_news_large_image_item, 1, itemCallback)
