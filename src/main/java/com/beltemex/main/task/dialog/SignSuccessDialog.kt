/*
 * Builds the dialog shown after a successful sign-in and lays it out in one of three styles
 * (banner, video task or calendar reminder), or a default style, chosen by the entity's
 * dialogType. onCreate inflates the layout, wires the click and cancel handlers, fills the content
 * and then sets the titles. The titles step must run last because it reads the visibility that the
 * content step set. Each click handler dismisses the dialog before it reports or navigates. All
 * reporting goes through sendStatistics, which ExpressAdListener also calls for the native ad
 * loaded into the ad container.
 */
package com.beltemex.main.task.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.utils.ContextUtils
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.seltarel.light2345.baseservice.statistics.Statistics
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.seltarel.light2345.baseservice.utils.HtmlUtil
import com.seltarel.light2345.baseservice.utils.ImageCallback
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog
import com.beltemex.R
import com.beltemex.absservice.service.UserService
import com.beltemex.calendar.CalendarReminderHelper
import com.beltemex.main.task.bean.SignSuccessEntity
import com.beltemex.utils.MobileAdsHelper

/**
 * 签到成功弹框
 */
class SignSuccessDialog constructor(context: Context?, themeResId: Int, private var signSuccessEntity: SignSuccessEntity?) : BaseLayerDialog(
    context, themeResId) {
    private val logTag = "SignSuccessDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_task_sign_success, null),
            createLayoutParams()
        )
        bindListeners()
        bindContentByType()
        updateTitles()
    }

    /**
     * Both dimensions wrap content, so the inflated layout sets the dialog's size rather than the
     * window.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams? {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun bindListeners() {
        // The close icon and a cancel (back key or outside touch) both dismiss the dialog and
        // report one close event, whose location depends on dialogType.
        findViewById<ImageView>(R.id.signSuccessCloseImg)?.setOnClickListener {
            dismiss()
            reportCloseEvent()
        }
        setOnCancelListener {
            dismiss()
            reportCloseEvent()
        }
        // A banner tap always dismisses, even when there is nothing to open. It routes only when
        // the context still passes checkContext and the banner has a non-empty link, and it
        // reports the banner sid before routing.
        findViewById<ImageView>(R.id.signSuccessBannerAdImg)?.setOnClickListener {
            dismiss()
            signSuccessEntity?.bannerAd?.let { entity ->
                if (!ContextUtils.checkContext(context) || TextUtils.isEmpty(entity.bannerLinkUrl)) {
                    return@let
                }
                sendStatistics("qdcgtcbanner", "dj", bannerId = entity.sid) // 统计
                ARouterNavigator.getInstance().route(
                    RouterRequest.builder()
                        .context(context)
                        .path(entity.bannerLinkUrl)
                        .build()
                )
            }
        }
        // The video-task row follows the same pattern, using incentiveVideoAd.linkUrl as the route
        // path and reporting without a banner id.
        findViewById<LinearLayout>(R.id.signSuccessMoreLl)?.setOnClickListener {
            dismiss()
            signSuccessEntity?.incentiveVideoAd?.let { entity ->
                if (!ContextUtils.checkContext(context) || TextUtils.isEmpty(entity.linkUrl)) {
                    return@let
                }
                sendStatistics("qdcgpzjlspbf", "dj") // 统计
                ARouterNavigator.getInstance().route(
                    RouterRequest.builder()
                        .context(context)
                        .path(entity.linkUrl)
                        .build()
                )
            }
        }
        // The calendar button enables the reminder with the arguments true, 1 and null whenever
        // the context is usable. It then reports the signed-day count, and that report is skipped
        // when signedDaysLen is null.
        findViewById<TextView>(R.id.signSuccessCalenderBtnTv)?.setOnClickListener {
            dismiss()
            if (!ContextUtils.checkContext(context)) {
                return@setOnClickListener
            }

            CalendarReminderHelper.setReminderEnabled(
                context,
                true,
                1,
                null
            )

            signSuccessEntity?.signedDaysLen?.let { days ->
                // 统计
                sendStatistics("qdcgpzrltxkqtx",
                    "dj", days
                )
            }
        }
    }

    private fun bindContentByType() {
        // A null entity, or a dialogType other than 1, 2 or 3, falls through to the default style.
        when (signSuccessEntity?.dialogType) {
            1 -> { // 签到成功，banner 弹框
                // 统计
                sendStatistics("qdcgtc", "bg")
                val bannerEntity = signSuccessEntity?.bannerAd
                // With no banner, or a banner whose image URL is empty, only the spacer is shown
                // and no banner statistic is sent.
                if (bannerEntity == null) {
                    findViewById<View>(R.id.signSuccessSpace)?.visibility = View.VISIBLE
                } else if (bannerEntity != null) {
                    if (TextUtils.isEmpty(bannerEntity.bannerImageUrl)) {
                        findViewById<View>(R.id.signSuccessSpace)?.visibility = View.VISIBLE
                    } else {
                        // The image is fetched as a drawable first. The callback re-checks the
                        // context before it touches any view.
                        GlideUtil.fetchDrawable(context, bannerEntity.bannerImageUrl,
                            object : ImageCallback {
                                override fun onResourceReady(drawable: Drawable?) {
                                    // determine if the context is still active
                                    if (!ContextUtils.checkContext(context)) {
                                        return
                                    }
                                    // A null drawable leaves the views unchanged. Otherwise the
                                    // banner replaces the spacer and is drawn with corners rounded
                                    // by 5dp converted to pixels.
                                    drawable?.let { draw ->
                                        findViewById<ImageView>(R.id.signSuccessBannerAdImg)?.visibility = View.VISIBLE
                                        findViewById<View>(R.id.signSuccessSpace)?.visibility = View.GONE
                                        GlideUtil.loadDrawableWithOptions(
                                            context,
                                            draw,
                                            findViewById<ImageView>(R.id.signSuccessBannerAdImg),
                                            RequestOptions.bitmapTransform(
                                                RoundedCorners(
                                                    ScreenUtil.dip2px(context, 5f)
                                                )
                                            )
                                        )
                                    }
                                }

                                // On failure no view is changed and nothing is reported.
                                override fun onLoadFailed(drawable: Drawable?) {
                                }
                            })

                        // 不为空时，统计
                        sendStatistics("qdcgtcbanner", "bg", bannerId = bannerEntity.sid)
                    }

                    findViewById<View>(R.id.signSuccessSpace)?.visibility = View.VISIBLE
                }
            }
            2 -> { // 签到成功，更多视频任务
                // The video-task row is shown even when incentiveVideoAd is null. Its text is
                // replaced, parsed as HTML, only when linkText is non-empty.
                findViewById<LinearLayout>(R.id.signSuccessMoreLl)?.visibility = View.VISIBLE
                signSuccessEntity?.incentiveVideoAd?.let { entity ->
                    if(!TextUtils.isEmpty(entity.linkText)){
                        findViewById<TextView>(R.id.signSuccessMoreTv)?.text =
                            HtmlUtil.fromHtml(entity.linkText)
                    }
                }


                // 统计
                sendStatistics("qdcgpzjlsptc", "bg")
            }

            3 -> { // 签到成功，日历提醒
                // The calendar style hides the regular title, so updateTitles fills only the
                // calendar tip for this type.
                findViewById<LinearLayout>(R.id.signSuccessCalenderLl)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.signSuccessTitleTv)?.visibility = View.GONE
                signSuccessEntity?.calenderEntity?.let { entity ->
                    findViewById<TextView>(R.id.signSuccessCalenderTitleTv)?.text = entity.title
                    findViewById<TextView>(R.id.signSuccessCalenderBtnTv)?.text =
                        entity.btnContent
                    // Loads entity.icon into the calendar icon, with request options built from
                    // the bundled coin drawable.
                    GlideUtil.loadImageWithOptions(
                        context,
                        entity.icon,
                        findViewById<ImageView>(R.id.signSuccessCalenderIconImg),
                        GlideUtil.createRequestOptions(
                            R.drawable.sign_success_dialog_calender_coin,
                            R.drawable.sign_success_dialog_calender_coin
                        )
                    )
                }

                // 统计
                signSuccessEntity?.signedDaysLen?.let { days ->
                    sendStatistics("qdcgpzrltxtc",
                        "bg", days
                    )
                }
            }

            else -> {
                CommonLogger.logDebugWithTag(
                    logTag,
                    "show default style"
                )

                sendStatistics("qdcgtc", "bg")
                findViewById<View>(R.id.signSuccessSpace)?.visibility = View.VISIBLE
            }
        }

        signSuccessEntity?.let { entity ->
            val goldAmount = if (entity.goldAmount < 0) 0 else entity.goldAmount
            findViewById<TextView>(R.id.signSuccessGoldTv)?.text = String.format(
                context.resources.getString(
                    R.string.time_reward_add_gold
                ), goldAmount
            )

            //日历的不加载广告
            if (entity.dialogType != 3
                && !TextUtils.isEmpty(entity.senseAdId)
            ) {
                MobileAdsHelper.loadNativeExpressAd(
                    activity,
                    entity.senseAdId,
                    findViewById<LinearLayout>(R.id.signSuccessAdContainer),
                    ExpressAdListener(entity, this)
                )
            }
        }
    }

    private fun reportCloseEvent() {
        // The close locations mirror the shown events: type 1 and unknown types share one
        // location, and type 3 reports only when signedDaysLen is set.
        when (signSuccessEntity?.dialogType) {
            1 -> {
                sendStatistics("qdcgtcgban", "dj")
            }

            2 -> {
                sendStatistics("qdcgpzjlspgb", "dj")
            }

            3 -> {
                signSuccessEntity?.signedDaysLen?.let { days ->
                    sendStatistics("qdcgpzrltxgb",
                        "dj", days
                    )
                }
            }

            else -> {
                sendStatistics("qdcgtcgban", "dj")
            }
        }
    }

    /**
     * 发送统计事件
     * @param location 位置
     * @param days 第几天签到
     */
    internal fun sendStatistics(location: String, event: String, days: Int = -1, bannerId: String? = null) {
        // sid starts from the user type, then gets "+days" and "+bannerId" appended in that order.
        // For example, user type A with days 7 and banner id b9 gives A+7+b9, with signdays=7 and
        // bannerID=b9 in the extra map.
        var sid: String = UserService.getInstance().userType
        val map = HashMap<String, String>().apply {
            // The default of -1, and also 0, leaves days out of both sid and the map.
            if (days > 0) {
                put("signdays", days.toString())
                sid += "+$days"
            }
            // A null bannerId adds nothing, so non-banner events carry only the user type and
            // optional days.
            bannerId?.let {
                put("bannerID", it)
                sid += "+$it"
            }
        }
        // Every event goes out under module rw and page rwtab. Only location, sid, extras and
        // event vary between calls.
        Statistics.create().module("rw")
            .page("rwtab")
            .location(location)
            .sid(sid)
            .extendProp(map)
            .event(event)
            .send()
    }

    /**
     * 更新第几天签到的标题
     */
    private fun updateTitles() {
        // This runs after bindContentByType, so the visibility checked here shows which style was
        // laid out.
        signSuccessEntity?.let { entity ->
            findViewById<TextView>(R.id.signSuccessTitleTv)?.let {
                // The title is filled from signSuccessTitleDay only while it is still visible,
                // meaning the calendar style has not hidden it.
                if (it.visibility == View.VISIBLE) {
                    signSuccessEntity?.let { entity ->
                        it.text = HtmlUtil.fromHtml(entity.signSuccessTitleDay)
                    }
                }
            }
            // The calendar row is visible only in style 3. Its tip gets subTitleDay, and a null
            // calenderEntity passes null to fromHtml.
            findViewById<LinearLayout>(R.id.signSuccessCalenderLl)?.let {
                if (it.visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.signSuccessCalenderTipTv)?.text =
                        HtmlUtil.fromHtml(entity.calenderEntity?.subTitleDay)
                }
            }
        }
    }

    companion object {

        /**
         * This factory always applies the transparent custom dialog style. Both context and entity
         * may be null and are passed on unchanged.
         */
        @JvmStatic
        fun create(
            context: Context?,
            entity: SignSuccessEntity?
        ): SignSuccessDialog {
            val style = R.style.Common_CustomDialog_80_Transparent
            return SignSuccessDialog(
                context,
                style,
                entity
            )
        }
    }
}
