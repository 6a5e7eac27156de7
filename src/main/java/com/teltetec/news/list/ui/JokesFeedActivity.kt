/*
 * Hosts a jokes feed. Launcher.launch packs the item model, media id, channel type and position
 * into an intent, and initView2 passes that intent's extras to a JokesFeedFragment placed in a
 * shared container. The fragment gets first say on back presses, and ad lifecycle hooks run on
 * resume and destroy.
 */
package com.teltetec.news.list.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.seltarel.light2345.baseservice.base.BaseActivity
import com.beltemex.R
import com.beltemex.ad.helper.AdLifecycleHelper
import com.beltemex.utils.ActivityTransitionUtil
import com.teltetec.news.list.bean.news.NewsListDataModel
import com.teltetec.news.list.model.INewsItemModel
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 描述: 段子 feed 页面
 */

@Route(path = "/detail/jokesfeed")
class JokesFeedActivity : BaseActivity() {
    @Autowired(name = "newsId")
    @JvmField
    var mNewsId: String? = null

    @Autowired(name = "mediaId")
    @JvmField
    var mMediaId: String? = null

    @Autowired(name = "newsBean")
    @JvmField
    var mNewsBean: NewsListDataModel? = null

    private var mJokesFeedFragment: JokesFeedFragment? = null

    override fun getLayoutId(): Int = R.layout.news2345_activity_common_container

    /**
     * A null intent closes the screen, so the fragment is only ever built from a real intent.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            replaceFragment(intent)
        } else {
            finish()
        }
    }

    /**
     * The activity closes and plays its exit animation only when the fragment is absent or returns
     * false.
     */
    override fun onBackPressed() {
        if (mJokesFeedFragment == null || !mJokesFeedFragment!!.onBackPressed()) {
            super.onBackPressed()
            ActivityTransitionUtil.overrideExitTransition(this)
        }
    }

    override fun onDestroy() {
        AdLifecycleHelper.onActivityDestroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AdLifecycleHelper.onActivityResume(this)
    }

    private fun replaceFragment(intent: Intent?) {
        supportFragmentManager?.run {
            beginTransaction().run {
                mJokesFeedFragment =
                    JokesFeedFragment.newInstance(intent?.extras)
                replace(R.id.news2345_container, mJokesFeedFragment!!)
                // commitAllowingStateLoss lets the swap run even after state was saved, though the
                // change may then be lost on restore.
                commitAllowingStateLoss()
            }
        }
    }

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, mediaId: String?, channelType: String?, model: INewsItemModel?, position: Int) {
            val intent = Intent(context, JokesFeedActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.run {
                // A null model leaves run early, so no extras are set and nothing is started.
                val newsBean =
                    model ?: return@run
                putExtra("newsBean", newsBean)
                putExtra("mediaId", mediaId)
                putExtra("channelType", channelType)
                putExtra("newsPosition", position)
                context.startActivity(this)
                // Only FragmentActivity callers get the custom enter animation.
                if (context is FragmentActivity) {
                    ActivityTransitionUtil.overrideEnterTransition((context as Activity?)!!)
                }
            }
        }
    }
}
