/*
 * Mutable holder for one parsed key, its value and a KeyValueMeta; it is built empty and filled
 * through setters.
 */
package com.galdetix.host.library.parser.text.pair;

public class KeyValuePair {
    private String key;
    private String value;
    private KeyValueMeta meta;

    public KeyValuePair() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public KeyValueMeta getMeta() {
        return meta;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Produces "<key:value>" and leaves out "key:" when the key is null. For example, key "a"
        // and value "1" give "<a:1>", and a null key gives "<1>"; a null value prints as "null".
        StringBuilder builder = new StringBuilder();
        builder.append('<');
        if (key != null) {
            builder.append(key).append(":");
        }
        builder.append(value).append('>');
        return builder.toString();
    }

    public void setMeta(KeyValueMeta meta) {
        this.meta = meta;
    }
}
