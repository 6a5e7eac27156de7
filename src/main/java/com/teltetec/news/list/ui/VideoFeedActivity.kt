/*
 * Hosts a video feed by placing a VideoFeedFragment, built from the launching intent's extras, in
 * a shared container, and warns when the network moves from Wi-Fi to mobile data. initView2
 * records the Wi-Fi state. A connectivity receiver registered in onResume and removed in onPause
 * then passes network types to iNetworkChangeInterface, which updates that flag or shows the
 * warning.
 */
package com.teltetec.news.list.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alneria.util.ToastUtils
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.NetworkUtils
import com.seltarel.light2345.baseservice.base.BaseActivity
import com.beltemex.R
import com.beltemex.ad.helper.AdLifecycleHelper
import com.beltemex.utils.ActivityTransitionUtil
import com.beltemex.utils.ResourceUtils
import com.teltetec.news.list.model.INewsItemModel
import com.teltetec.news.list.receiver.NetworkChange
import kotlin.jvm.JvmField

/**
 * 描述: 视频feed页详情Activity
 */

@Route(path = "/detail/videofeed")
class VideoFeedActivity : BaseActivity() {

    @Autowired(name = "newsId")
    @JvmField
    var mNewsId: String? = null

    @Autowired(name = "mediaId")
    @JvmField
    var mMediaId: String? = null

    @Autowired(name = "key_channel")
    @JvmField
    var mChannelType: String? = null

    private var mVideoFeedFragment: VideoFeedFragment? = null
    private var networkChange: NetworkChange? = null

    /**
     * This class only ever sets the flag to true after its initial read in initView2; it never
     * sets it back to false.
     */
    private var isWifi = false;

    override fun getLayoutId(): Int = R.layout.news2345_activity_common_container

    private val iNetworkChangeInterface = object : NetworkChange.INetworkChangeInterface {

        /**
         * 网络改变
         *
         * @param type 网络类型，0 为移动数据
         */
        override fun onChange(type: Int) {
            // Type 0 is mobile data, and the tip shows only if Wi-Fi was seen before. A session
            // that starts on mobile data stays silent. After Wi-Fi, every later 0 shows the tip,
            // because the flag stays true.
            if (type == 0) {
                if (isWifi) {
                    ToastUtils.showToast(this@VideoFeedActivity, ResourceUtils.getString(R.string.news2345_feed_video_mobile_data_tips))
                }
            } else {
                isWifi = true
            }
        }
    }

    private fun registerNetWorkChange() {
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // Each onResume makes a fresh receiver and overwrites the field, so onPause unregisters
        // the one registered last.
        networkChange = NetworkChange()
        networkChange?.setChangeListener(iNetworkChangeInterface)
        registerReceiver(networkChange, filter)
    }

    private fun unregisterNetWorkChange() {
        // unregisterReceiver throws for a receiver that is not registered, so the exception is
        // caught and only logged.
        try {
            unregisterReceiver(networkChange)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun initView2(savedInstanceState: Bundle?) {
        val intent = intent
        // The state is read before the fragment is added, so the first onChange compares against
        // the state at launch. A null intent leaves the activity open with no fragment.
        isWifi = NetworkUtils.isWifiConnected(CommonUtil.getApplication());
        if (intent != null) {
            replaceFragment(intent)
        }
    }

    override fun onBackPressed() {
        // The != true check covers both a null fragment and one that declines the press; in either
        // case the activity closes.
        if (mVideoFeedFragment?.onBackPressed() != true) {
            super.onBackPressed()
            ActivityTransitionUtil.overrideExitTransition(this)
        }
    }

    override fun onDestroy() {
        AdLifecycleHelper.onActivityDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        unregisterNetWorkChange()
    }

    override fun onResume() {
        super.onResume()
        registerNetWorkChange()
        AdLifecycleHelper.onActivityResume(this)
    }

    private fun replaceFragment(intent: Intent?) {
        supportFragmentManager?.run {
            beginTransaction().apply {
                mVideoFeedFragment = VideoFeedFragment.newInstance(intent?.extras)
                replace(R.id.news2345_container, mVideoFeedFragment!!)
                commitAllowingStateLoss()
            }
        }
    }

    companion object Launcher {
        fun launch(context: Context, mediaId: String?, channelType: String?, model: INewsItemModel?) {
            // Nothing is started when model is null. The key_channel extra uses the same key as
            // the one injected into mChannelType.
            model?.apply {
                val intent = Intent(context, VideoFeedActivity::class.java)
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                intent.putExtra("key_item_model", model)
                intent.putExtra("mediaId", mediaId)
                intent.putExtra("key_channel", channelType)
                context.startActivity(intent)
                if (context is FragmentActivity) {
                    ActivityTransitionUtil.overrideEnterTransition(context)
                }
            }
        }
    }
}
