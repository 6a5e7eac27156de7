/*
 * Callback reporting a click on one top-scroll entry together with its view.
 */
package com.beltemex.main.daily.callback

import android.view.View

import com.beltemex.main.bean.HomeTopScrollBean

interface HomeTopScrollCallback {
    fun onItemClick(itemView: View?, model: HomeTopScrollBean.TopDetail?)
}
