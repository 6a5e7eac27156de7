/*
 * Shows a one-screen guide that steps the user through downloading, installing and opening another
 * app, then reveals a coin reward once it is finished. Each resume reloads the guide info, hands
 * it to GuideFlowDownloadManager, works out downloadState from what is installed or downloaded,
 * rebinds the buttons and redraws. Manager callbacks and GuideFlowUpdatedEvent change
 * downloadState or guideFlow and redraw through refreshUi. The visibility of the gold panel is the
 * only record of which pop is on screen, and both the redraw and the click handler read it.
 */
package com.beltemex.guideflow

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alneria.util.EventBusHelper
import com.alneria.util.ToastUtils
import com.zensanor.commonlib.CommonUtil
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.seltarel.light2345.baseservice.base.BaseActivity
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.seltarel.light2345.baseservice.utils.HtmlUtil
import com.beltemex.R
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.utils.AppUtils
import com.beltemex.absservice.slstatistics.StatisticsReporter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under this ARouter path, so other code opens the screen by path rather than by class.
 */
@Route(path = "/activity/guideflow")
class GuideFlowActivity : BaseActivity(), Listener {
    /**
     * Stays null until initData or an update event supplies it; every pop renders inside
     * guideFlow?.let, so nothing is drawn while it is null.
     */
    private var guideFlow: GuideFlowBean? = null

    // 0 not downloaded, 1 downloading, 2 downloaded, 3 download failed, 4/5 installed, 6 finished
    private var downloadState = 0
    /**
     * Created once in initView; each pop except the reward pop refills it with the guide's content
     * items.
     */
    private var contentAdapter: ContentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_flow
    }

    /**
     * Subscribes to EventBus before the views are built; onDestroy is the matching unregister.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        initView()
    }

    /**
     * Everything in initData runs again on each resume, so returning from an installer or the
     * opened app re-checks the install state and redraws.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * The back key is consumed on both press and release, so this screen can only be left through
     * the close icon or the action button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    /**
     * finish() only schedules the close, so the steps below still run with a possibly null
     * guideFlow; they tolerate that through ?. calls.
     */
    private fun initData() {
        val info = GuideFlowHelper.getGuideFlowInfo()
        if (info != null) {
            guideFlow = info
        } else {
            finish()
        }
        GuideFlowDownloadManager.getInstance().setGuideFlow(guideFlow)
        GuideFlowDownloadManager.getInstance().addListener(this)
        // Must run before refreshUi, which picks the pop from downloadState.
        checkDownloadState()
        bindEvent()
        refreshUi()
    }

    /**
     * The icon stays hidden when the URL is empty or the load fails, and appears only after a
     * successful load.
     */
    private fun refreshUi() {
        val iconUrl = guideFlow?.icon
        if (iconUrl.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_head_icon)?.visibility = View.GONE
        } else {
            GlideUtil.loadImageWithCallback(
                CommonUtil.getApplication(),
                iconUrl, findViewById(R.id.iv_head_icon), object : GlideUtil.ImageLoadCallback {
                    override fun onSuccess() {
                        findViewById<ImageView>(R.id.iv_head_icon)?.visibility = View.VISIBLE
                    }

                    override fun onError() {
                        findViewById<ImageView>(R.id.iv_head_icon)?.visibility = View.GONE
                    }
                })
        }
        // A finished guide shows the reward pop the first time it is seen each day. It also stays
        // on the reward pop while the gold panel is visible, so a redraw does not replace it. It
        // falls back to the finished pop only once the reward was marked today and the gold panel
        // is already hidden.
        if (downloadState == 6) {
            if (GuideFlowHelper.isRewardShownToday() && !isGoldInfoVisible()) {
                showFinishedPop()
            } else {
                showRewardPop()
                GuideFlowHelper.markRewardShown()
            }
        } else {
            // States 0 to 5 all use the download pop, whose texts vary by state.
            showDownloadPop()
        }
    }

    /**
     * Every progress tick forces state 1 and redraws only the progress view, not the whole screen.
     */
    override fun onDownloadProgress(progress: Float) {
        downloadState = 1
        showDownloadProgress(progress)
    }

    override fun onDownloadStarted() {
    }

    override fun onDownloadFailed() {
        downloadState = 3
        refreshUi()
    }

    override fun onDownloadCompleted() {
        downloadState = 2
        refreshUi()
    }

    override fun onInstallCompleted() {
        downloadState = 4
        refreshUi()
    }

    /**
     * Leaves downloadState unchanged when the app is neither installed nor downloaded, so it keeps
     * its previous value, 0 on a fresh activity.
     */
    private fun checkDownloadState() {
        if (AppUtils.isAppInstalled(guideFlow?.packageName)) {
            // Overwritten on the next line: an installed app becomes 6 when guideFlow.status is 1
            // and 5 otherwise, so 4 is never kept here.
            downloadState = 4
            downloadState = if (guideFlow?.status == 1) {
                6
            } else {
                5
            }
        } else if (GuideFlowDownloadManager.getInstance().isDownloaded(guideFlow?.packageMd5 ?: guideFlow?.downloadUrl?.hashCode()?.toString() ?: ""))
            downloadState = 2

    }


    private fun initView() {
        contentAdapter = ContentAdapter(this)
        findViewById<RecyclerView>(R.id.rv_content_list)?.adapter = contentAdapter
        findViewById<RecyclerView>(R.id.rv_content_list)?.layoutManager =
            LinearLayoutManager(this)
    }

    /**
     * Runs on every resume; setOnClickListener replaces the earlier listeners instead of stacking
     * them.
     */
    private fun bindEvent() {
        findViewById<TextView>(R.id.tv_action)?.setOnClickListener {
            // While the gold panel is visible the click is reported as the reward pop's "know"
            // button; otherwise it is reported under the current state label.
            if (isGoldInfoVisible()) {
                StatisticsReporter.report(
                    PropEvent.ofEventId("click")
                        .type("rewardpop")
                        .pageName("rewardpop")
                        .position("know")
                )
            } else {
                StatisticsReporter.report(
                    PropEvent.ofEventId("click")
                        .type("downloadpop")
                        .pageName("downloadpop")
                        .position(getStateName())
                )
            }
            // States outside 0 to 6 do nothing on click.
            when (downloadState) {
                0, 3 -> GuideFlowDownloadManager.getInstance()
                    .download(guideFlow)

                1 -> ToastUtils.showToast(
                    CommonUtil.getApplication(),
                    "正在下载中..."
                )

                2 -> GuideFlowDownloadManager.getInstance().install()

                // Both installed states open the guide's deeplink through the router and leave
                // this screen open.
                4, 5 -> ARouterNavigator.getInstance()
                    .route(
                        RouterRequest.builder()
                            .context(this@GuideFlowActivity)
                            .path(guideFlow?.deeplink)
                            .build()
                    )

                // State 6 covers both the reward pop and the finished pop, so either one closes
                // the screen.
                6 -> finish()
            }
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            StatisticsReporter.report(
                PropEvent.ofEventId("click")
                    .type("downloadpop")
                    .pageName("downloadpop")
                    .position("close")
            )
            // The toast appears only in state 1, and the screen closes in every state.
            if (downloadState == 1) {
                ToastUtils.showToast(CommonUtil.getApplication(), "正在下载中，完成下载后开始安装")
            }
            finish()
        }
    }

    /**
     * Same layout as the download pop, but it is the only pop that marks the action button as
     * selected.
     */
    private fun showFinishedPop() {
        guideFlow?.let {
            findViewById<TextView>(R.id.tv_title)?.text = it.title ?: ""
            contentAdapter?.setContent(it.content)
            findViewById<RecyclerView>(R.id.rv_content_list)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.vg_gold_info)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pb_download)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_action)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action)?.text = it.buttonDesc?.finished ?: ""
            findViewById<TextView>(R.id.tv_action)?.isSelected = true
            findViewById<TextView>(R.id.tv_action)?.setBackgroundResource(R.drawable.selector_guide_flow_action_bg)
            findViewById<TextView>(R.id.tv_bottom_hint)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bottom_hint)?.text =
                HtmlUtil.fromHtml(it.noticeDesc)
            findViewById<View>(R.id.v_bottom_placeholder)?.visibility = View.GONE
            StatisticsReporter.report(
                PropEvent.ofEventId("show")
                    .type("downloadpop")
                    .pageName("downloadpop")
                    .position(getStateName())
            )
        }
    }

    /**
     * The only pop that hides the content list and the bottom hint and shows the gold panel with
     * the bottom placeholder. With gold 50 the label reads "+50", and with no reward it reads
     * "+0".
     */
    private fun showRewardPop() {
        guideFlow?.let {
            findViewById<TextView>(R.id.tv_title)?.text = it.reward?.title ?: ""
            findViewById<RecyclerView>(R.id.rv_content_list)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.vg_gold_info)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_gold)?.text = "+" + (it.reward?.gold ?: 0)
            findViewById<ProgressBar>(R.id.pb_download)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_action)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action)?.isSelected = false
            findViewById<TextView>(R.id.tv_action)?.setBackgroundResource(R.drawable.selector_guide_flow_action_bg)
            findViewById<TextView>(R.id.tv_action)?.text = it.reward?.buttonDesc ?: ""
            findViewById<TextView>(R.id.tv_bottom_hint)?.visibility = View.GONE
            findViewById<View>(R.id.v_bottom_placeholder)?.visibility = View.VISIBLE
            // Unlike the download pops, this show event carries no position.
            StatisticsReporter.report(
                PropEvent.ofEventId("show")
                    .type("rewardpop")
                    .pageName("rewardpop")
            )
        }
    }

    /**
     * Called for every progress tick, so a "show" event is reported on each one.
     */
    private fun showDownloadProgress(progress: Float) {
        guideFlow?.let {
            findViewById<TextView>(R.id.tv_title)?.text = it.title ?: ""
            contentAdapter?.setContent(it.content)
            findViewById<RecyclerView>(R.id.rv_content_list)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.vg_gold_info)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pb_download)?.visibility = View.VISIBLE
            // The bar value is the fraction times 1000, while the label uses percent. Progress
            // 0.256 gives a bar value of 256 and the text "下载中... 25%", since toInt truncates.
            findViewById<ProgressBar>(R.id.pb_download)?.progress = (progress * 1000).toInt()
            findViewById<TextView>(R.id.tv_action)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action)?.isSelected = false
            findViewById<TextView>(R.id.tv_action)?.text =
                "下载中... " + (progress * 100).toInt() + "%"
            // Removes the button background while downloading; each pop drawn by refreshUi sets it
            // again.
            findViewById<TextView>(R.id.tv_action)?.background = null
            findViewById<TextView>(R.id.tv_bottom_hint)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bottom_hint)?.text =
                HtmlUtil.fromHtml(it.noticeDesc)
            findViewById<View>(R.id.v_bottom_placeholder)?.visibility = View.GONE
            StatisticsReporter.report(
                PropEvent.ofEventId("show")
                    .type("downloadpop")
                    .pageName("downloadpop")
                    .position(getStateName())
            )
        }
    }


    private fun showDownloadPop() {
        guideFlow?.let {
            findViewById<TextView>(R.id.tv_title)?.text = it.title ?: ""
            contentAdapter?.setContent(it.content)
            findViewById<RecyclerView>(R.id.rv_content_list)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.vg_gold_info)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pb_download)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_action)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action)?.isSelected = false
            findViewById<TextView>(R.id.tv_action)?.setBackgroundResource(R.drawable.selector_guide_flow_action_bg)
            // States 0 and 1 both fall to the else branch and show the not-installed text.
            findViewById<TextView>(R.id.tv_action)?.text = when (downloadState) {
                4, 5 -> {
                    it.buttonDesc?.installed ?: ""
                }

                3 -> {
                    "重新下载"
                }

                2 -> {
                    "点击安装"
                }

                6 -> {
                    it.buttonDesc?.finished ?: ""
                }

                else -> {
                    it.buttonDesc?.notInstall ?: ""
                }
            }
            findViewById<TextView>(R.id.tv_bottom_hint)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bottom_hint)?.text = when (downloadState) {
                // Installed states show countDownDesc; every other state shows noticeDesc.
                4, 5 -> HtmlUtil.fromHtml(it.countDownDesc)
                else -> HtmlUtil.fromHtml(it.noticeDesc)
            }

            findViewById<View>(R.id.v_bottom_placeholder)?.visibility = View.GONE
            StatisticsReporter.report(
                PropEvent.ofEventId("show")
                    .type("downloadpop")
                    .pageName("downloadpop")
                    .position(getStateName())
            )
        }
    }

    /**
     * These labels are sent as the position of statistics events: 4 and 5 share "open", and
     * unknown states send an empty string.
     */
    private fun getStateName(): String {
        return when (downloadState) {
            0 -> "download"
            1 -> "loading"
            2 -> "setup"
            3 -> "downloadfail"
            4, 5 -> "open"
            6 -> "tomorrow"
            else -> ""
        }
    }

    /**
     * Reads the view's visibility instead of a field, so it reflects whichever pop was drawn last.
     */
    private fun isGoldInfoVisible(): Boolean {
        return findViewById<LinearLayout>(R.id.vg_gold_info)?.visibility == View.VISIBLE
    }

    /**
     * Delivered on the main thread because it redraws views. A null event or a null guideFlow is
     * ignored. downloadState is not recomputed, so the new guide is drawn with the current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedGuideFlowUpdatedEvent(event: GuideFlowUpdatedEvent?) {
        event?.guideFlow?.let {
            guideFlow = it
            GuideFlowDownloadManager.getInstance().setGuideFlow(guideFlow)
            refreshUi()
        }
    }
}
