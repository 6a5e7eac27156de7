/*
 * Stand-in for the mobads ad SDK's core loader (outside code, not served): the real one loads the
 * ad core from a downloaded file. The stand-in downloads nothing, so no core is ever ready and no
 * core class can be loaded.
 */
package com.galdetix.ads.core;

public final class CoreLoader {
    private static final CoreLoader INSTANCE = new CoreLoader();

    private CoreLoader() {
    }

    public static CoreLoader getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return false;
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        throw new ClassNotFoundException("no ad core loaded: " + name);
    }
}
