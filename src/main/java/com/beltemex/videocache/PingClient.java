/*
 * Checks that the local proxy answers by fetching "/ping" over HTTP with no system proxy and
 * comparing the body to a fixed reply. The server side writes that reply through respondToPing.
 * Failed attempts retry with a doubled timeout.
 */
package com.beltemex.videocache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Asks the proxy's own socket whether it answers: "GET /ping" must come back as "ping ok".
 */
class PingClient {

    private static final ProxyLogger LOG = ProxyLogger.getLogger("PingClient");
    private static final String PING_REQUEST = "ping";
    private static final String PING_RESPONSE = "ping ok";

    private final String host;
    private final int port;

    PingClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Up to maxAttempts pings, the timeout doubling from startTimeout ms each time. */
    boolean ping(int maxAttempts, int startTimeout) {
        // Each timeout applies to both connect and read. With 3 attempts from 70 ms, the timeouts
        // are 70, 140 and 280 ms.
        int timeout = startTimeout;
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            if (pingOnce(timeout)) {
                return true;
            }
            timeout *= 2;
        }
        LOG.error(String.format(Locale.US, "Ping of %s:%d failed %d times", host, port, maxAttempts));
        return false;
    }

    /**
     * HttpRequest.uri has its leading slash removed, so the path "/ping" arrives as "ping".
     */
    boolean isPingRequest(String request) {
        return PING_REQUEST.equals(request);
    }

    void respondToPing(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        byte[] body = PING_RESPONSE.getBytes(StandardCharsets.UTF_8);
        // Content-Length lets the client's read loop end after the body.
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private boolean pingOnce(int timeout) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(String.format(Locale.US, "http://%s:%d/%s", host, port, PING_REQUEST));
            // NO_PROXY keeps a system proxy setting from routing this local request elsewhere.
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[64];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // Only an exact body match counts, so any other server on the port fails the check.
            return PING_RESPONSE.equals(body.toString("UTF-8"));
        } catch (IOException e) {
            LOG.debug("Ping failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
