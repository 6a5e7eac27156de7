/*
 * Holds one int constant, 0, which callers inline at compile time.
 */
package com.beltemex.shell;

public class BuildFlags {
    public static final int RUNTIME_FLAG = 0;
}
