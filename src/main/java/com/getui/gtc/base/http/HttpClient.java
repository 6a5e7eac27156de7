/*
 * Performs blocking HTTP exchanges over HttpURLConnection for HttpCall. Timeouts, redirect policy
 * and an optional TLS socket factory live on the client and apply to every call it runs. Callers
 * take the shared instance from getInstance, adjust its settings and create calls with newCall,
 * and HttpCall routes their execution back into execute. execute opens the connection, writes the
 * body, accepts only a 200 reply and buffers the whole body in memory, and its finally block
 * always releases the streams and the connection.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.util.io.stream.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpClient {

    private static final boolean DEFAULT_FOLLOW_REDIRECTS = true;
    /**
     * Both timeouts are in milliseconds and are read on each execute, so a change applies to calls
     * run afterwards.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 7000; //millis
    private static final int DEFAULT_READ_TIMEOUT = 7000; //millis
    private static final boolean DEFAULT_DEBUG_ENABLED = false;

    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    private boolean debugEnabled = DEFAULT_DEBUG_ENABLED;
    private boolean followRedirects = DEFAULT_FOLLOW_REDIRECTS;

    private Dispatcher dispatcher = new Dispatcher();
    private SSLSocketFactory sslSocketFactory;


    public static HttpClient getInstance() {
        return ClientHolder.instance;
    }


    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public Call newCall(HttpRequest request) {
        return HttpCall.newCall(this, request);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Builds a fresh keystore holding only this one certificate under the given alias and derives
     * a TLS socket factory from it. HTTPS connections then trust just that certificate, and each
     * call replaces the factory made by the previous one. The stream must contain an X.509
     * certificate and is not closed here.
     */
    public void addTrustedCertificate(String certificateAlias, InputStream inputStream)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(inputStream);

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry(certificateAlias,certificate);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            throw e;
        }
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public HttpResponse execute(Call call) throws Exception {
        OutputStream bos = null;
        InputStream bis = null;
        HttpURLConnection conn = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            HttpRequest request = call.request();
            conn = (HttpURLConnection) request.getUrl().openConnection();
            // The custom factory is used only for https URLs and only after addTrustedCertificate
            // has succeeded; otherwise the connection keeps its default factory.
            if ("https".equals(conn.getURL().getProtocol()) && sslSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            }
            conn.setRequestMethod(request.getMethod());
            // Only POST enables output, so other methods such as PUT never send a body below.
            if ("POST".equals(conn.getRequestMethod().toUpperCase())) {
                conn.setDoOutput(true);
            }
            conn.setDoInput(true);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);


            conn.setInstanceFollowRedirects(followRedirects);
            // This default is set before the request's own headers, so a Content-Type entry in
            // that map replaces it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            Map<String, String> headers = request.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (String name : headers.keySet()) {
                    conn.setRequestProperty(name, headers.get(name));
                }
            }

            conn.connect();

            // The body is written only after connect, and only when output was enabled for POST
            // and a body exists; a POST with a null body sends nothing.
            if (conn.getDoOutput() && request.getBody() != null) {
                bos = conn.getOutputStream();
                bos.write(request.getBody());
            } else {
                bos = null;
            }

            int code = conn.getResponseCode();
            // Any status other than 200 fails, including other 2xx codes such as 204 and redirects
            // left unfollowed when followRedirects is false.
            if (code != 200) {
                throw new Exception("http response code = " + conn.getResponseCode());
            } else {
                bis = conn.getInputStream();
            }

            if (conn.getContentLength() < Integer.MAX_VALUE) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                IoUtils.copy(bis, byteArrayOutputStream);
            } else {
                throw new Exception("response body is too large to byte[]");
            }

            // The content length passed along is the header value, which HttpURLConnection reports
            // as -1 when the server sends none, so it can differ from the length of the buffered
            // body.
            return HttpResponse.of(conn.getHeaderFields(), byteArrayOutputStream.toByteArray(), conn.getContentLength());
        } catch (Exception e) {
            throw e;
        } finally {
            IoUtils.closeQuietly(bis);
            IoUtils.closeQuietly(bos);
            if (conn != null) conn.disconnect();
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    // Holds the lazily created shared client
    static class ClientHolder {
        /**
         * The JVM initializes this holder class on its first access from getInstance, creating
         * exactly one instance without explicit locking; its settings are shared by every caller
         * of getInstance.
         */
        private static HttpClient instance = new HttpClient();

        private ClientHolder() {
        }
    }
}
