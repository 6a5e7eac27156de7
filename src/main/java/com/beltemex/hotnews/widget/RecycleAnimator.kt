package com.beltemex.hotnews.widget

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The hot list's row animator: rows of an opened or closed group fade and move with the
 * durations the page sets.
 */
class RecycleAnimator : DefaultItemAnimator()
