package com.beltemex.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The headline page's bottom speed-up bar; the page only finds it (its speed-up handling is empty).
 */
class HomeBottomSpeedUp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
