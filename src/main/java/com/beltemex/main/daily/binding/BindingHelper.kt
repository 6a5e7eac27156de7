package com.beltemex.main.daily.binding

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.beltemex.bean.NewsLikeBean

/**
 * Shows a daily item's like state on its like / dislike buttons (an animation at its end frame when
 * chosen, at its start when not) and makes the buttons change it: a tap chooses or withdraws the
 * like or dislike, the two excluding each other, and moves the like count with the like.
 */
object BindingHelper {

    private const val LIKE = 1
    private const val UNLIKE = 2

    @JvmStatic
    fun bindLikeState(bean: NewsLikeBean, likeImg: LottieAnimationView, unlikeImg: LottieAnimationView,
                      likeContainer: View, unlikeContainer: View) {
        likeImg.progress = if (bean.likeState == LIKE) 1f else 0f
        unlikeImg.progress = if (bean.likeState == UNLIKE) 1f else 0f
        likeContainer.setOnClickListener {
            if (bean.likeState == LIKE) {
                bean.likeState = 0
                bean.praise--
                likeImg.progress = 0f
            } else {
                bean.likeState = LIKE
                bean.praise++
                unlikeImg.progress = 0f
                likeImg.playAnimation()
            }
        }
        unlikeContainer.setOnClickListener {
            if (bean.likeState == UNLIKE) {
                bean.likeState = 0
                unlikeImg.progress = 0f
            } else {
                if (bean.likeState == LIKE) {
                    bean.praise--
                    likeImg.progress = 0f
                }
                bean.likeState = UNLIKE
                unlikeImg.playAnimation()
            }
        }
    }
}
