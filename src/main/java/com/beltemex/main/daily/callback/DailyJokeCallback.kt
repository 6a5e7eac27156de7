/*
 * Callback contract a joke list uses to hand item clicks, expand, like, dislike and share actions
 * and GIF playback control to its host.
 */
package com.beltemex.main.daily.callback

import android.graphics.drawable.Drawable
import android.view.View

import com.beltemex.main.daily.bean.DailyJokeItemEntity

interface DailyJokeCallback {
    /*** 点击某个条目 */
    fun onJokesItemClick(itemView: View?, model: DailyJokeItemEntity?)

    /*** 视图展开 */
    fun onExpandClick(itemView: View?, model: DailyJokeItemEntity?, position: Int)

    /*** gif图片收起 */
    fun stopPlayGif()

    /*** 预览gif图片 */
    fun playPreGif(view: View?, position: Int)

    /**
     * Like and dislike handlers both receive the item, its position and an isCheck flag.
     */
    fun onLikeViewClick(itemModel: DailyJokeItemEntity?, position: Int, isCheck: Boolean)

    fun onUnLikeViewClick(itemModel: DailyJokeItemEntity?, position: Int, isCheck: Boolean)

    fun onShare(itemModel: DailyJokeItemEntity?, view: View?, position: Int, drawable: Drawable?)

}
