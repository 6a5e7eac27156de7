package com.beltemex.widget.expandable;

/**
 * State of an ExpandableTextView: showing all its text, or cut to its line limit.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
