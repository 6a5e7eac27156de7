/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api; outside code, not served): a feed entry
 * card. The stand-in never loads one.
 */
package com.kwad.sdk.api;

public interface KsEntryElement {
}
