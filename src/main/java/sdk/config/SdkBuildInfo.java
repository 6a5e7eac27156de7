/*
 * Exposes fixed build metadata as compile-time constants, such as the version, build code, build
 * type and debug flag.
 */
package sdk.config;

public final class SdkBuildInfo {
    public static final String version = "2.6.0";
    public static final int buildCode = 1;
    public static final String buildType = "release";
    public static final boolean debugEnabled = false;
    public static final String clientPackageName = "cn.jcore.client.android";

    public static final String customSuffix = "";
}
