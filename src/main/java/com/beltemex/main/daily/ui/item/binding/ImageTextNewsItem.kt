package com.beltemex.main.daily.ui.item.binding

import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.binding.DailyJokeViewModel
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily joke with one, two or four pictures, two to a line (view type 18).
 */
class ImageTextNewsItem(jokeViewModel: DailyJokeViewModel, itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseJokeItem(2, jokeViewModel, itemCallback)
