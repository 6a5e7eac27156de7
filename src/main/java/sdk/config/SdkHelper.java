/*
 * The private constructor stops other classes from creating instances, and the class declares no
 * other members.
 */
package sdk.config;

public final class SdkHelper {
    private SdkHelper() {
    }
}
