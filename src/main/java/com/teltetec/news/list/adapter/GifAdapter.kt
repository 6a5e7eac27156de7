package com.teltetec.news.list.adapter

/**
 * Lets list adapters report whether they contain GIF items, and play their GIFs one after another.
 */
interface GifAdapter {
    fun hasGif(): Boolean

    /** Plays the first GIF after startIndex, skipping still pictures and ones that failed to load. */
    fun preloadNext(startIndex: Int)
}
