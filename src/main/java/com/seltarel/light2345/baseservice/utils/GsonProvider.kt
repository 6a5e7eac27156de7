package com.seltarel.light2345.baseservice.utils

import com.google.gson.Gson

/**
 * The one Gson the app's JSON helpers share.
 */
object GsonProvider {
    private val gson = Gson()

    fun gson(): Gson = gson
}
