package com.beltemex.main.daily.ui.item.binding

import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.binding.DailyJokeViewModel
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily joke without pictures (view type 16).
 */
class JokeAdItem(jokeViewModel: DailyJokeViewModel, itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseJokeItem(0, jokeViewModel, itemCallback)
