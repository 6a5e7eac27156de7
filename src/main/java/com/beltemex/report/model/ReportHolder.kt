/*
 * A mutable generic holder pairing an optional view with start time, duration, count and payload.
 */
package com.beltemex.report.model

import android.view.View

class ReportHolder<T> {

    var view: View? = null
    var startTime = 0L
    var duration: Long = 0L
    var count: Int = 0
    var data: T? = null
}
