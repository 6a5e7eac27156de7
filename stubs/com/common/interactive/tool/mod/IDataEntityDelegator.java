/*
 * Stand-in for the ad SDK's data-entity delegate type (outside code, not served): the type the
 * app's wrapper of a native ad (DataEntityImpl) takes on. Nothing calls a member through it.
 */
package com.common.interactive.tool.mod;

public interface IDataEntityDelegator {
}
