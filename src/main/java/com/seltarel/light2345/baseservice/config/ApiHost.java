package com.seltarel.light2345.baseservice.config;

/**
 * Where the app's API servers are. The real hosts stay hidden in the code; this one setting, the
 * system property {@link #PROPERTY} (e.g. http://127.0.0.1:8080), points every API host at a
 * server of the caller's choosing. The start command and the tests set it to the API server
 * stand-in.
 */
public class ApiHost {
    public static final String PROPERTY = "newsapp.api.host";

    public static class Holder {

        /**
         * The host without a trailing '/', as the app's url constants append their paths to it.
         */
        public static String getHost() {
            String host = System.getProperty(PROPERTY, "http://localhost");
            return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        }

        /**
         * The host as Retrofit's base url, ending in '/'.
         */
        public static String getBaseUrl() {
            return getHost() + "/";
        }
    }
}
