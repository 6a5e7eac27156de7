package com.beltemex.widget;

import android.content.Context;

import eightbitlab.com.blurview.BlurAlgorithm;

/**
 * The blur a BlurView over a list item's video uses; made off the main thread, as its setup is slow
 * on a device.
 */
public class RenderBlur implements BlurAlgorithm {

    public RenderBlur(Context context) {
    }
}
