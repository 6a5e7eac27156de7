package com.teltetec.news.list.adapter

/**
 * Lets list adapters report whether they contain GIF items.
 */
interface GifAdapter {
    fun hasGif(): Boolean
}
