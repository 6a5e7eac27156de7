/*
 * Waits out a countdown tied to the detail activity's lifecycle, then shows a share-guide image
 * next to the share view. The countdown is created on ON_CREATE, paused on ON_PAUSE and resumed on
 * ON_RESUME. When it finishes, the image at toastPicUrl is fetched through GlideUtil.
 * showShareGuide then adds it to the content FrameLayout, fades it in over 250 ms and removes it
 * 3000 ms later. It also sends a statistics event and saves the show time. On ON_DESTROY,
 * release() cancels the animation, drops the pending removal and takes the image out.
 */
package com.teltetec.news.detailpage.detailbottom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.utils.ContextUtils
import com.zensanor.commonlib.utils.UIUtils
import com.seltarel.light2345.baseservice.statistics.Statistics
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.seltarel.light2345.baseservice.utils.ImageCallback
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.R
import com.beltemex.absservice.service.UserService

/**
 *@Description: 详情底部生命周期观察
 */
/**
 * @param activity 详情页 activity
 * @param shareRoot 分享布局
 * @param toastPicUrl 图片 url
 */
class DetailBottomLifeCycleObserver(private val activity: Activity?, private var shareRoot: View?, private val toastPicUrl: String?) : LifecycleObserver{
    /**
     * Kept so release() can cancel a fade-in that is still running.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Created only when the fade-in ends; release() clears its pending delayed removal.
     */
    private var handler: Handler? = null
    /**
     * Set only by showShareGuide, so removeShareGuide does nothing before a guide has been shown.
     */
    private var contentLayout: FrameLayout? = null
    private val countDownSeconds: Int = 60 //默认 60 秒

    private val tickInterval: Int = 1 // 每秒触发一次

    /**
     * Nulled after finishing or on destroy, so later pause and resume calls are no-ops.
     */
    private var timer: CountDownTimerWithPause? = null

    init {
        // Only FragmentActivity registers; for any other activity no lifecycle callbacks arrive
        // and the guide never shows. Adding the observer late still replays ON_CREATE up to the
        // current state.
        if (activity is FragmentActivity) {
            (activity as FragmentActivity).lifecycle.addObserver(this)
        }
    }


    fun getActivity(): Activity?{
        return this.activity
    }

    fun getShareRoot(): View?{
        return this.shareRoot
    }

    /**
     * Cancelling first matters: cancel() fires onAnimationEnd, which posts a removal, and the next
     * line clears it.
     */
    fun release(){
        animator?.cancel()
        handler?.removeCallbacksAndMessages(null)
        removeShareGuide()
    }


    fun setShareRoot(mShareRoot: View?){
        this.shareRoot = mShareRoot
    }

    fun getToastPicUrl(): String?{
        return this.toastPicUrl
    }

    companion object {
        const val TAG = "DetailBottomLifeCycleObserver"

        @JvmStatic
        fun create(activity: Activity?, shareRoot: View, toastPicUrl: String?): DetailBottomLifeCycleObserver? {
            // Returning null lets callers skip observing when there is no image to show.
            if (TextUtils.isEmpty(toastPicUrl)) return null
            return DetailBottomLifeCycleObserver(activity, shareRoot, toastPicUrl)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityOnCreate() {
        CommonLogger.logDebugWithTag(TAG, "onCreate:开始 ")
        timer = CountDownTimerWithPause(countDownSeconds, tickInterval, object : CountDownTimerWithPause.OnTimerListener {
            override fun onFinish() {
                CommonLogger.logDebugWithTag(TAG,"onFinish")
                // The countdown can end after the activity is finishing, so showing is skipped
                // then.
                if (!ContextUtils.checkContext(getActivity())) return
                // Nulling here stops later ON_PAUSE and ON_RESUME from touching a finished
                // countdown.
                timer = null
                val shareR = getShareRoot()
                if (shareR != null) {
                    loadToastPic(getToastPicUrl(), shareR)
                }
            }

            override fun onTick(secondsUntilFinished: Int) {
                CommonLogger.logDebugWithTag(TAG,"onTick: $secondsUntilFinished")
            }

        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityOnDestroy() {
        CommonLogger.logDebugWithTag(TAG,"destroy")
        // Runs even if the guide was never shown, because every call in release() is null-safe.
        release()
        timer?.reset()
        timer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        CommonLogger.logDebugWithTag(TAG,"pause")
        timer?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        CommonLogger.logDebugWithTag(TAG,"resume")
        timer?.resume()
    }

    private fun removeShareGuide(){
        try {
            val imgShareGuide = contentLayout?.findViewById<AppCompatImageView>(R.id.img_share_guide)
            contentLayout?.removeView(imgShareGuide)

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun showShareGuide(shareView: View, shareDrawable: Drawable?) {
        val xy = IntArray(2)
        // Screen coordinates are used directly as margins inside the content layout.
        shareView.getLocationOnScreen(xy)
        val x = xy[0]
        val y = xy[1]
        CommonLogger.logDebugWithTag(TAG,"x : $x y : $y")
        if (activity is Activity) {
            // The guide is placed above and to the left of the share view. For example, at density
            // 3 with the share view at x=900 and y=2000, the image is 360x177 px at left 654 and
            // top 1859.
            val marginTop = UIUtils.dip2px(activity, 47f)
            val marginLeft = UIUtils.dip2px(activity, 82f)

            val imageWidth = UIUtils.dip2px(activity, 120f)
            val imageHeight = UIUtils.dip2px(activity, 59f)
            val window = activity.window
            val contentView = window.decorView.findViewById<View>(android.R.id.content)
            if (contentView is FrameLayout) {
                contentLayout = contentView
                //如果已经展示 则不再展示
                if (contentLayout?.findViewById<View>(R.id.img_share_guide) != null) {

                    return
                }

                val imageView = AppCompatImageView(activity)

                val layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
                layoutParams.setMargins(x - marginLeft, y - marginTop, 0, 0)
                imageView.layoutParams = layoutParams
                imageView.setImageDrawable(shareDrawable)
                imageView.id = R.id.img_share_guide
                // Starts fully transparent so the alpha animator fades it in.
                imageView.alpha = 0F
                contentLayout?.addView(imageView)
                animator = ObjectAnimator.ofFloat(imageView, "alpha", 0F, 1F)
                animator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The guide stays fully visible for 3000 ms after the fade-in before it is
                        // removed.
                        handler = Handler()
                        handler?.postDelayed({ removeShareGuide() }, 3000)
                    }
                })
                animator?.setDuration(250)
                animator?.start()
                // Tags the event by login state, combined with the user id into the sid.
                val source = if (UserService.isLogin()) "ydl" else "wdl"
                Statistics.create().module("fx")
                    .page("nry")
                    .location("tsfxtoast").sid(UserService.getInstance().userId.toString() + "+" + source).event("bg").send()
                // Records the show time in milliseconds; nothing in this class reads it back.
                PopNewsCacheUtil.putLong(
                    "key_share_guide_toast_last_show_time",
                    System.currentTimeMillis())
            }
        }
    }

    private fun loadToastPic(toastPicUrl: String?, shareRoot: View?){
        if (TextUtils.isEmpty(toastPicUrl)) {
            return
        }
        GlideUtil.fetchDrawable(activity, toastPicUrl, object : ImageCallback {
            override fun onResourceReady(resource: Drawable?) {
                // The fetch is asynchronous, so the activity may be gone by the time the drawable
                // arrives.
                if (!ContextUtils.checkContext(getActivity())) {
                    return
                }
                if (shareRoot != null && resource != null) {
                    // Any failure while adding the view is caught, so a bad layout state never
                    // crashes the page.
                    try {
                        showShareGuide(shareRoot, resource)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }

                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {

            }

        })
    }


}
