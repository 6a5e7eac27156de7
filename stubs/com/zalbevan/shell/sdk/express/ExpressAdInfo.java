/*
 * Stand-in for the cloud ad SDK's ExpressAdInfo (outside code, not served): a listener type the bridge keeps; nothing in the app calls a member of it.
 */
package com.zalbevan.shell.sdk.express;

public interface ExpressAdInfo {
}
