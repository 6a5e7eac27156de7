package com.beltemex.main.daily.event

import com.beltemex.bean.ShortVideoBean
import com.beltemex.databinding.CarouselItemBinding

/**
 * Posted by the daily carousel: a page with a short video was left (isStop) or stayed selected,
 * with the page's binding, whose player container and cover the daily page plays in.
 */
class VideoPlayEvent(
    val isStop: Boolean,
    val bean: ShortVideoBean,
    val binding: CarouselItemBinding,
    val position: Int,
)
