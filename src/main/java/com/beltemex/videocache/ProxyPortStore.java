package com.beltemex.videocache;

/**
 * The address the proxy listens on now; changes whenever the server socket is (re)created.
 */
final class ProxyPortStore {

    private static volatile String host;
    private static volatile int port;

    private ProxyPortStore() {
    }

    static void savePort(String host, int port) {
        ProxyPortStore.host = host;
        ProxyPortStore.port = port;
    }
}
