// Stand-in for ImmersionBar 2's BarHide (com.gyf.barlibrary), which no registry serves: the values
// the video feed hands to ImmersionBar.hideBar.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
