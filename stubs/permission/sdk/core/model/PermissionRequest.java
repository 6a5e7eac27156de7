/*
 * Stand-in for the maker's permission SDK's request item (outside code, not served): the
 * permissions one request asks for.
 */
package permission.sdk.core.model;

public class PermissionRequest {
    public String[] permissions;
}
