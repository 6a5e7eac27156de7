package com.teltetec.detail;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The list row a video page was opened from, moved along with the page's entry and exit.
 */
public class SharedViewHolder {

    public static WeakReference<View> sharedViewRef;
}
