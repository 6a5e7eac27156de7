/*
 * Bus event whose code is SHOW after the ad image loads, or CLOSE when the ad is hidden.
 */
package com.beltemex.timereward.advertisement.video

class AdEvent(var code: Int) {
    companion object {
        const val SHOW = 1
        const val CLOSE = 2
    }
}
