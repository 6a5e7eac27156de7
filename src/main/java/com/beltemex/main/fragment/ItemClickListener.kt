package com.beltemex.main.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.beltemex.absservice.service.LoginServiceProxy
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.slstatistics.StatisticsReporter
import com.beltemex.main.bean.HomeTopScrollBean
import com.beltemex.main.daily.callback.HomeTopScrollCallback
import com.zensanor.commonlib.utils.ContextUtils

class ItemClickListener (
    val mHeadLineFragment: HeadLineFragment
): HomeTopScrollCallback {
    override fun onItemClick(
        view: View?,
        topDetail: HomeTopScrollBean.TopDetail?
    ) {
        // A null item does nothing and is not reported.
        if (topDetail != null) {
            val bundle = Bundle()
            // displayType 2 is fullscreen without a title bar, 1 additionally covers the status
            // bar; any other value routes with an empty bundle.
            if (topDetail.displayType == 2) {
                bundle.putInt("webview_is_fullscreen", 2)
                bundle.putInt("has_title_Bar", 0)
            } else if (topDetail.displayType == 1) {
                bundle.putInt("webview_is_fullscreen", 1)
                bundle.putInt("status_bar_cover", 1)
                bundle.putInt("has_title_Bar", 0)
            }
            val url = topDetail.linkUrl
            // Navigation needs a usable context and a non-empty URL; the click below is reported
            // either way.
            if (ContextUtils.checkContext(mHeadLineFragment.context) && !TextUtils.isEmpty(url)) {
                // When login is required, navigation is deferred to LoginResultListener with the
                // same bundle and URL.
                if (topDetail.needLogin() && !UserService.isLogin()) {
                    LoginServiceProxy.startLogin(
                        mHeadLineFragment.context, LoginResultListener(bundle, url, topDetail, this)
                    )
                    StatisticsReporter.report(
                        PropEvent.ofEventId("trigger").type("login").pageName("homepage")
                            .position("kingkong").picId(topDetail.sid)
                    )
                } else {
                    ARouterNavigator.getInstance().route(
                        RouterRequest.builder()
                            .setContext(mHeadLineFragment.context)
                            .setOptions(bundle).setPath(url)
                            .build()
                    )
                }
            }
            StatisticsReporter.report(
                PropEvent.ofEventId("click").type("kingkong").pageName("homepage")
                    .position("kingkong").picId(topDetail.sid))
        }
    }
}
