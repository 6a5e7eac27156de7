/*
 * Describes a joke feed item and derives three things from its image list: a view type and two
 * report strings. The view type and the layout string branch on the image count. The picture
 * string checks every image for the GIF flag or long height.
 */
package com.beltemex.main.daily.bean

import com.zensanor.commonlib.annotation.NotProguard
import com.seltarel.light2345.baseservice.utils.CollectionUtils
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil
import com.beltemex.bean.NewsImageBean
import com.beltemex.bean.NewsLikeBean

@NotProguard
data class DailyJokeItemEntity(
    val jokeText: String?,
    val taskKey: String?,
    val jokeImgList: List<NewsImageBean>?
) : NewsLikeBean() {

    companion object {
        private const val JOKES_TEXT = "words" //纯文本
        private const val JOKES_ONE_BIG_PIC = "one_big" //大图模式
        private const val JOKES_ONE_SMALL_PIC = "one_mini" //小图模式
        private const val JOKES_GRID_NINE_PIC = "three_pics" //一行三图九图模式
        private const val JOKES_GRID_FOUR_PIC = "two_pics" //一行两图四图模式
        private const val JOKES_PIC_NO = "无图" //无图
        private const val JOKES_PIC_LONG = "长图" //所有图片都是长图
        private const val JOKES_PIC_GIF = "动图" //所有图片都是动图
        private const val JOKES_PIC_OTHER = "其他"
    }

    var showExpend: Boolean = false
    private var isFormIndex: Boolean = true

    fun hasImage(): Boolean {
        return !CollectionUtils.isEmpty(jokeImgList)
    }

    override fun getItemViewType(): Int {
        return when {
            // No images gives 16; one, two or four images give 18; three or five and more give 19,
            // so 9 images give 19.
            jokeImgList.isNullOrEmpty() -> 16
            else -> {
                when (jokeImgList.size) {
                    1, 2, 4 -> 18
                    else -> 19
                }
            }
        }
    }

    override fun getReportImgTypeString(): String? = when {
        jokeImgList.isNullOrEmpty() -> JOKES_TEXT
        else -> when (jokeImgList.size) {
            // A single image counts as big only when it is strictly wider than tall, so a 300x300
            // image reports one_mini.
            1 -> when {
                jokeImgList[0].width > jokeImgList[0].height -> JOKES_ONE_BIG_PIC
                else -> JOKES_ONE_SMALL_PIC
            }
            // Two or four images use the two-per-row layout, and every other count of three or
            // more uses the three-per-row layout.
            2, 4 -> JOKES_GRID_FOUR_PIC
            3 -> JOKES_GRID_NINE_PIC
            else -> JOKES_GRID_NINE_PIC
        }
    }

    override fun getReportPicString(): String? = when {
        jokeImgList.isNullOrEmpty() -> JOKES_PIC_NO
        else -> {
            val size: Int = jokeImgList.size
            var longPicCount: Int = 0
            var gifCount: Int = 0
            for (index in 0 until size) {
                val jokesImg: NewsImageBean = jokeImgList[index]
                val screenW: Int = PopNewsScreenUtil.getScreenWidth()
                //长图
                if (jokesImg.isGif){
                    gifCount++
                }else if (jokesImg.height >= 2 * screenW) {
                    longPicCount++
                }
            }
            when {
                // Each image adds to at most one counter, so for a non-empty list at most one of
                // these two checks can match.
                longPicCount == size -> JOKES_PIC_LONG
                gifCount == size -> JOKES_PIC_GIF
                else -> JOKES_PIC_OTHER
            }
        }
    }

}
