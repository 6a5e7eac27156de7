/*
 * Stand-in for the plugin host library (outside code, not served): the meta data a parsed
 * key-value pair carries; nothing reads its contents.
 */
package com.galdetix.host.library.parser.text.pair;

public class KeyValueMeta {
}
