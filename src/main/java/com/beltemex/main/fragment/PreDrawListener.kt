package com.beltemex.main.fragment

import android.view.ViewTreeObserver
import com.beltemex.absservice.utils.StartupTimer

/**
 * One-shot pre-draw hook: reports the home screen's show time on the first draw only, then
 * unregisters itself.
 */
class PreDrawListener (
    private val mViewTreeObserver: ViewTreeObserver,
    private val mHeadLineFragment: HeadLineFragment
): ViewTreeObserver.OnPreDrawListener  {
    override fun onPreDraw(): Boolean {
        if (! mHeadLineFragment.preDrawDone) {
            mHeadLineFragment.preDrawDone = true
            StartupTimer.reportHomeShow()
        }
        // Removing a listener from an observer that is no longer alive throws, hence the check.
        if (mViewTreeObserver.isAlive) {
            mViewTreeObserver.removeOnPreDrawListener(this)
        }
        // True lets this frame draw.
        return true
    }
}
