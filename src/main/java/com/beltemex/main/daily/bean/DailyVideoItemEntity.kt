/*
 * Formats the inherited duration for display and marks it visible only when it is above zero, so
 * zero or a negative value hides it.
 */
package com.beltemex.main.daily.bean

import com.alneria.util.TimeUtils
import com.zensanor.commonlib.annotation.NotProguard

@NotProguard
class DailyVideoItemEntity : DailyNewsItemEntity() {

    fun getVideoTime(): String? = TimeUtils.formatDuration(duration)

    fun getVideoTimeVisible(): Boolean? = duration > 0
}
