package com.beltemex.hotnews.bean

/**
 * The outcome of a hot-list refresh as the page tells it: success or not, and its text.
 */
data class StatusMessage(val success: Boolean, val message: String)
