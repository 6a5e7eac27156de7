package com.beltemex.widget.expandable;

/**
 * The kind of a link inside a text (TextLinkGroup.TextLink): a label with its description, or an
 * address. Nothing in the app names a kind yet.
 */
public enum LinkType {
}
