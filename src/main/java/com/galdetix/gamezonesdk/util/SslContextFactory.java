/*
 * Builds a TLS SSLSocketFactory paired with the X509TrustManager it uses. A client key store read
 * as BKS can be added, and trust can be limited to given X.509 certificates. Each public create
 * method feeds buildSslConfig, which loads key managers and certificate trust managers, then picks
 * the trust manager: the one passed in, else the first X509 one from the certificates, else the
 * platform default. Two shared static members, a hostname verifier and a trust manager, delegate
 * every check to platform defaults captured when the class loads.
 */
package com.galdetix.gamezonesdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextFactory {

    /**
     * Stores each certificate in an in-memory key store under aliases "0", "1" and so on, and
     * returns trust managers that trust exactly those. With no streams, or on any parse or key
     * store error, it returns null. Each stream is closed after parsing and again in finally, so
     * callers can't reuse them.
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null initialises an empty key store, which must happen before
                // certificate entries can be set.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    String certificateAlias = Integer.toString(index++);
                    keyStore.setCertificateEntry(certificateAlias, certFactory.generateCertificate(certificate));
                    try {
                        if (certificate != null) certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                TrustManagerFactory tmfAlgorithm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmfAlgorithm.init(keyStore);
                return tmfAlgorithm.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                for (InputStream certificate : certificates) {
                    try {
                        if (certificate != null) certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Needs both the stream and the password; reads a BKS key store and unlocks its keys with the
     * same password. Returns null on null input or any error, and leaves the stream open for the
     * caller.
     */
    private static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        if (bksFile != null && password != null) {
            try {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmfAlgorithm = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmfAlgorithm.init(clientKeyStore, password.toCharArray());
                return kmfAlgorithm.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * 系统默认的证书校验
     */
    private static X509TrustManager loadDefaultTrustManager() {
        // Initialising with a null KeyStore selects the platform's system trust anchors; any
        // failure returns null.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return findX509TrustManager(factory.getTrustManagers());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only NoSuchAlgorithmException and KeyManagementException escape, wrapped as AssertionError;
     * loader failures become null and fall through to other sources. Example: createDefault passes
     * an empty certificate array, loadTrustManagers returns null, and the platform default trust
     * manager is used with no key managers.
     */
    private static SslConfig buildSslConfig(final X509TrustManager trustManager, final InputStream bksFile, final String password, final InputStream... certificates) {
        SslConfig config = new SslConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            X509TrustManager x509TrustManager;
            // The explicit trust manager comes first, then the certificates, then the platform
            // default.
            if (trustManager == null) {
                if (trustManagers != null) {
                    x509TrustManager = findX509TrustManager(trustManagers);
                } else {
                    x509TrustManager = loadDefaultTrustManager();
                }
            } else {
                x509TrustManager = trustManager;
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered, and a null SecureRandom
            // lets SSLContext use its default source.
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, null);
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = x509TrustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
        return config;
    }

    public static SslConfig createDefault() {
        return buildSslConfig(null, null, null);
    }

    public static SslConfig createWithTrustManager(final X509TrustManager trustManager) {
        return buildSslConfig(trustManager, null, null);
    }

    public static SslConfig createWithCertificates(InputStream... certificates) {
        return buildSslConfig(null, null, null, certificates);
    }

    /**
     * With a null trustManager this falls back to the platform default, since no certificates are
     * passed.
     */
    public static SslConfig createWithKeyStore(final InputStream bksFile, final String password, final X509TrustManager trustManager) {
        return buildSslConfig(trustManager, bksFile, password);
    }

    public static SslConfig createWithKeyStoreAndCertificates(final InputStream bksFile, final String password, InputStream... certificates) {
        return buildSslConfig(null, bksFile, password, certificates);
    }

    /**
     * Returns the first X509TrustManager in array order, or null when none is present.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Carries the socket factory together with the trust manager its SSLContext was initialised
     * with, so callers get a matching pair.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * The platform default verifier, read once when the class loads and used by
     * allowAllHostnameVerifier.
     */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Null when the platform trust manager can't be loaded; trustAllManager then rejects every
     * chain.
     */
    private static final X509TrustManager platformTrustManager = loadDefaultTrustManager();

    public static HostnameVerifier allowAllHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Returns false when no platform verifier exists, otherwise the platform verifier's
            // own decision.
            return platformHostnameVerifier != null && platformHostnameVerifier.verify(hostname, session);
        }
    };

    /**
     * Passes client and server chain checks and the accepted issuers to platformTrustManager;
     * without it, the checks throw CertificateException and the issuer list is empty.
     */
    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager != null ? platformTrustManager.getAcceptedIssuers() : new X509Certificate[]{};
        }
    };

}
