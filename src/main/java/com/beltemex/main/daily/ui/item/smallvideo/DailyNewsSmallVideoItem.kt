/*
 * Item delegate for small-video entries, built on a data-binding item. At view creation it points
 * the like and unlike Lottie views at their asset image folders with hardware rendering. It also
 * sets up a blur over the video container, building the blur algorithm on a background coroutine
 * and applying it on the main thread. Binding attaches the shared headset state holder. Only for
 * SmallVideoBean items does it also bind the like state, a toggle button, a more button and the
 * bean itself.
 */
package com.beltemex.main.daily.ui.item.smallvideo

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.zensanor.commonlib.CommonUtil
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsLikeBean
import com.beltemex.bean.SmallVideoBean
import com.beltemex.databinding.LikeItemBinding
import com.beltemex.main.daily.binding.BindingHelper
import com.beltemex.main.daily.binding.HeadsetStateHolder
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.widget.RenderBlur
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.teltetec.detail.ui.BaseBindingItem
import eightbitlab.com.blurview.BlurView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

/**
 * From: DailyNewsSmallVideoItem
 * Description:小视频item view
 */
class DailyNewsSmallVideoItem(
    itemCallback: ItemClickCallback<BaseNewsBean>,
) : BaseBindingItem<BaseNewsBean,LikeItemBinding>(itemCallback),KoinComponent{

    override fun getLayoutId(): Int {
        return R.layout.home_daily_news_small_video_item
    }

    /**
     * The base class builds the view from getLayoutId, and each !! throws if that layout lacks the
     * id being looked up.
     */
    override fun getLayoutView(parent: ViewGroup?): View {
        val view = super.getLayoutView(parent);
        val likeImg = view.findViewById<LottieAnimationView>(R.id.like_img)!!
        val unlikeImg = view.findViewById<LottieAnimationView>(R.id.unlike_img)!!

        // Animations that reference images resolve them under these asset folders.
        likeImg.setImageAssetsFolder(LIKE_IMAGES_FOLDER)
        unlikeImg.setImageAssetsFolder(UNLIKE_IMAGES_FOLDER)
        likeImg.setRenderMode(RenderMode.HARDWARE)
        unlikeImg.setRenderMode(RenderMode.HARDWARE)

        val blurView = view.findViewById<BlurView>(R.id.blur_view)!!
        val blurRoot = view.findViewById<RelativeLayout>(R.id.video_container)!!
        // 后台创建模糊算法，再切到主线程给blurView设置
        CoroutineScope(Dispatchers.Default).launch {
            val renderBlur = RenderBlur(CommonUtil.getApplication())
            withContext(Dispatchers.Main.immediate) {
                // The blur samples the video_container view with a radius of 10.
                blurView.setupWith(blurRoot)
                        .setBlurRadius(10f)
                        .setBlurAlgorithm(renderBlur)
            }
        }
        return view
    }


    override fun onBindItem(
        binding: LikeItemBinding?,
        bean: BaseNewsBean?,
        holder: BaseViewHolder<BaseNewsBean>,
        position: Int,
    ) {
        if (binding != null) {
            // Every bound binding, including non-video beans, gets the same
            // HeadsetStateHolder.instance, so switchState is shared by all items.
            binding.setStateHolder(HeadsetStateHolder.instance)
            if (bean is SmallVideoBean) {
                // This cast requires SmallVideoBean to be a NewsLikeBean; the four views receive
                // the like and unlike state.
                BindingHelper.bindLikeState(bean as NewsLikeBean, binding.likeImg, binding.unlikeImg, binding.likeContainer, binding.unlikeContainer)
                binding.switchButton.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The toggle flips the shared switchState, so pressing it on one item
                        // changes the state seen by every item bound to the same holder.
                        val likeItem = binding.getStateHolder()
                        likeItem?.let{
                            val src = !it.switchState.get()
                            it.switchState.set(src)
                        }
                    }
                })
                // The more callback gets the bean and the position captured when this bind ran.
                binding.moreButton.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        bean?.let {
                            this@DailyNewsSmallVideoItem.itemCallback?.onMoreClickCallback(it, position)
                        }
                    }
                })
                //可以直接把bean的数据显示到xml页面
                binding.setBean(bean)
            }
        }
    }

    /**
     * Both folder paths are relative to the app's assets.
     */
    companion object {
        private const val UNLIKE_IMAGES_FOLDER = "lottie/images/jokes_unlike"
        private const val LIKE_IMAGES_FOLDER = "lottie/images/jokes_like"
    }

}
