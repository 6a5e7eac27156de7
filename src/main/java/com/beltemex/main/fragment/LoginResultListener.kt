/*
 * Finishes a strip tap that required login. A successful login routes to the saved url with the
 * saved options through the fragment's current context and reports login success; when isLogin is
 * false, nothing happens.
 */
package com.beltemex.main.fragment

import android.os.Bundle
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.slstatistics.StatisticsReporter
import com.beltemex.absservice.user.LoginCallback
import com.beltemex.main.bean.HomeTopScrollBean

class LoginResultListener (
    private val bundle: Bundle,
    private val url: String?,
    private val topDetail: HomeTopScrollBean.TopDetail,
    private val itemClickListener: ItemClickListener
): LoginCallback {
    override fun onFinish(isLogin: Boolean) {
        if (isLogin) {
            // The context is read when login finishes, not when the tap happened; it is null if
            // the fragment is detached by then.
            ARouterNavigator.getInstance().route(
                RouterRequest.builder().context(itemClickListener.mHeadLineFragment.context)
                    .options(bundle).path(url).build()
            )
            StatisticsReporter.report(
                PropEvent.ofEventId("success").type("login").pageName("homepage")
                    .position("kingkong").picId(topDetail.sid)
            )
        }
    }
}
