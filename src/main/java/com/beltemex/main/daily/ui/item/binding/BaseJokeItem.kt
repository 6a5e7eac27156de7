/*
 * Serves as the base of the three joke rows, which differ only in the grid's column count.
 * getLayoutView fixes the grid's layout manager and adapter once per created view, and onBind
 * later fetches that adapter back from the grid, so a row built with 0 columns never binds
 * pictures. The joke view model's callback is shared by the picture adapter, the share button and
 * the row tap.
 */
package com.beltemex.main.daily.ui.item.binding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alneria.util.ViewUtils
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.bean.DailyJokeItemEntity
import com.beltemex.main.daily.binding.BindingHelper
import com.beltemex.main.daily.binding.DailyJokeViewModel
import com.beltemex.main.daily.ui.DailyJokesImageAdapter
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider

/**
 * A joke row of the daily list: its text, its pictures in a grid of gridColumns (none when 0),
 * whose GIFs the joke view model plays in turn and whose tap opens the photo viewer, its like and
 * dislike buttons, and a share button that shares the joke with its first picture.
 */
abstract class BaseJokeItem(
    private val gridColumns: Int,
    private val jokeViewModel: DailyJokeViewModel,
    private val itemCallback: ItemClickCallback<BaseNewsBean>?,
) : ItemProvider<BaseNewsBean>() {

    override fun getLayoutView(parent: ViewGroup): View {
        val view = ViewUtils.inflate(parent, R.layout.home_daily_joke_item)
        val grid = view.findViewById<RecyclerView>(R.id.jokes_images)!!
        // With 0 columns the grid gets no adapter, so the cast in onBind yields null and picture
        // binding is skipped.
        if (gridColumns > 0) {
            grid.layoutManager = GridLayoutManager(parent.context, gridColumns)
            // The flag tells the adapter whether it lays out three pictures to a line; 2 columns
            // pass false.
            grid.adapter = DailyJokesImageAdapter(gridColumns == 3, jokeViewModel.getCallback())
        } else {
            grid.visibility = View.GONE
        }
        return view
    }

    override fun onBind(holder: BaseViewHolder<BaseNewsBean>, item: BaseNewsBean?, position: Int) {
        // Items of another class bind nothing, so a recycled row keeps what it showed before.
        val joke = item as? DailyJokeItemEntity ?: return
        holder.getView<TextView>(R.id.tv_joke_content)?.text = joke.jokeText
        val imageAdapter = holder.getView<RecyclerView>(R.id.jokes_images)?.adapter as? DailyJokesImageAdapter
        imageAdapter?.let {
            it.bindJokeEntity(joke)
            // A null picture list is bound as empty, which clears the pictures of a recycled row.
            it.replaceData(joke.jokeImgList.orEmpty())
        }
        // The non-null assertions need all four like views in the layout; a missing one throws.
        BindingHelper.bindLikeState(joke, holder.getView<LottieAnimationView>(R.id.like_img)!!,
            holder.getView<LottieAnimationView>(R.id.unlike_img)!!, holder.getView(R.id.like_container)!!,
            holder.getView(R.id.unlike_container)!!)
        holder.getView<View>(R.id.iv_share)?.setOnClickListener {
            // The share takes the adapter's current GIF drawable, or null when the row has no
            // picture grid.
            jokeViewModel.getCallback().onShare(joke, it, position, imageAdapter?.getGifDrawable())
        }
        // The row tap goes first to the view model's callback, then to the item callback when one
        // was given.
        holder.itemView.setOnClickListener {
            jokeViewModel.getCallback().onJokesItemClick(it, joke)
            itemCallback?.itemClickCallback(it, joke, position)
        }
    }
}
