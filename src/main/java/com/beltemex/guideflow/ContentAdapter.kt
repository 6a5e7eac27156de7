/*
 * Lists the guide-flow pop's content lines, one bare TextView per line, with each line's text run
 * through HtmlUtil.fromHtml.
 */
package com.beltemex.guideflow

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltarel.light2345.baseservice.utils.HtmlUtil

/**
 * The guide-flow pop's lines of content, one text row each.
 */
class ContentAdapter(private val context: Context) : RecyclerView.Adapter<ContentAdapter.Holder>() {
    private val lines = ArrayList<String>()

    /**
     * Copies the given lines into the adapter's own list, and null clears it. Every row is then
     * redrawn, because the old and new lists are not compared.
     */
    fun setContent(content: List<String>?) {
        lines.clear()
        content?.let { lines.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each row is built directly from the context, not inflated, so it has no layout styling
        // of its own.
        holder.text.text = HtmlUtil.fromHtml(lines[position])
    }

    override fun getItemCount(): Int = lines.size

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
