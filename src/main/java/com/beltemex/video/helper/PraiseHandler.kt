/*
 * Handles a praise tap on the video in the current snapped page. A signed-out user is sent to
 * login; otherwise the like flag flips, the server is told, the page's icon follows the flag and a
 * new like feeds the PraiseView.
 */
package com.beltemex.video.helper

import android.graphics.PointF
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.beltemex.R
import com.beltemex.absservice.service.LoginServiceProxy
import com.beltemex.absservice.service.UserService
import com.beltemex.main.daily.DailyNewsMapper
import com.beltemex.smallvideo.activity.SmallVideoActivity
import com.beltemex.smallvideo.widget.SmallVideoLayoutManager
import com.teltetec.news.detailpage.helper.NewsPraiseHelper
import com.teltetec.news.list.weight.PraiseView

/**
 * Praise of the small video on screen: it needs a signed-in user; it flips the video's like
 * state, tells the server, marks the page's praise button and, for a new like, plays the praise
 * animation over the button.
 */
object PraiseHandler {

    @JvmStatic
    fun handle(activity: SmallVideoActivity) {
        val bean = activity.currentBean ?: return
        // Login starts instead and the like state is left as it was.
        if (!UserService.isLogin()) {
            LoginServiceProxy.startLogin(activity)
            return
        }
        val model = DailyNewsMapper.toNewsListDataModel(bean)
        // Flipped first so that praise or cancel follows the new state.
        bean.isLike = !bean.isLike
        if (bean.isLike) {
            NewsPraiseHelper.praise(model)
        } else {
            NewsPraiseHelper.cancelPraise(model)
        }
        // From here each missing view just returns: the server call is already made, so only the
        // display is skipped.
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        val page = (recyclerView.layoutManager as? SmallVideoLayoutManager)?.getSnapView() ?: return
        val icon = page.findViewById<ImageView>(R.id.item_video_show_praise_iv) ?: return
        icon.isSelected = bean.isLike
        if (bean.isLike) {
            val praiseView = activity.findViewById<PraiseView>(R.id.praise_view) ?: return
            val iconLocation = IntArray(2)
            val viewLocation = IntArray(2)
            icon.getLocationInWindow(iconLocation)
            praiseView.getLocationInWindow(viewLocation)
            // Icon centre in PraiseView coordinates: an icon at window (600, 1200), 96px square,
            // with PraiseView at (0, 100), gives (648, 1148).
            praiseView.addPraise(PointF(
                (iconLocation[0] - viewLocation[0] + icon.width / 2).toFloat(),
                (iconLocation[1] - viewLocation[1] + icon.height / 2).toFloat()))
        }
    }
}
