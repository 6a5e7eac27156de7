package com.beltemex.main.daily.ui.item.binding

import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.binding.DailyJokeViewModel
import com.beltemex.main.daily.ui.item.ItemClickCallback

/**
 * Daily joke with three or five and more pictures, three to a line (view type 19).
 */
class AtlasItem(jokeViewModel: DailyJokeViewModel, itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseJokeItem(3, jokeViewModel, itemCallback)
