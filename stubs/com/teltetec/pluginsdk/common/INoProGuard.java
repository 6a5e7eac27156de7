/*
 * Stand-in for the news plugin SDK, which no registry serves: marks a class the plugin reaches by
 * name (kept from obfuscation).
 */
package com.teltetec.pluginsdk.common;

public interface INoProGuard {
}
