/*
 * A frame holding one horizontal row, on a fixed background: a text that fills the width left
 * over, with a button text at its end. bind fills both texts and wires the button's tap.
 */
package com.beltemex.main.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The headline page's bottom speed-up bar: the config's bottom text and its button.
 */
class HomeBottomSpeedUp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentView = TextView(context)
    private val buttonView = TextView(context)

    init {
        setBackgroundColor(Color.parseColor("#FFF4E5"))
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 gives the content all the width the button does not need, so a
        // long text wraps instead of pushing the button out of the row.
        row.addView(contentView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        buttonView.setTextColor(Color.parseColor("#FF5025"))
        row.addView(buttonView)
        addView(row)
    }

    fun bind(content: String, button: String, onClick: () -> Unit) {
        contentView.text = content
        buttonView.text = button
        buttonView.setOnClickListener { onClick() }
    }
}
