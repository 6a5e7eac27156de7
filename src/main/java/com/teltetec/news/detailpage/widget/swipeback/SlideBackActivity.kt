package com.teltetec.news.detailpage.widget.swipeback

import android.view.LayoutInflater

import com.seltarel.light2345.baseservice.base.BaseActivity

/**
 * Activities extending this get their content (the layout BaseActivity sets) inside a
 * SlideBackLayout, so a swipe gesture can close them.
 */
abstract class SlideBackActivity : BaseActivity() {
    protected lateinit var slideBackLayout: SlideBackLayout

    // The layout given is wrapped in a SlideBackLayout
    override fun setContentView(layoutResID: Int) {
        slideBackLayout = SlideBackLayout(this)
        val inflater = LayoutInflater.from(this)
        // Inflated against slideBackLayout for layout params but not attached; attachContentView
        // adds it.
        val contentView = inflater.inflate(layoutResID, slideBackLayout, false)
        slideBackLayout.attachContentView(contentView, this)
        // A finished slide goes through onBackPressed, so it behaves like the back key.
        slideBackLayout.setOnSlideBackListener(object : SlideBackLayout.OnSlideBackListener {
            override fun onBack() {
                onBackPressed()
            }
        })
        super.setContentView(slideBackLayout)
    }

}
