/*
 * Stand-in for the maker's permission SDK's request item (outside code, not served): the
 * permissions one request asks for (a list, or one name) and the dialogs it may show.
 */
package permission.sdk.core.model;

import permission.sdk.core.ui.dialog.PermissionRequestItem;

public class PermissionRequest {
    public String[] permissions;
    public String permissionName;
    public boolean autoRequest;
    public boolean needDialog;
    public PermissionRequestItem dialogItem;
    public PermissionRequestItem settingItem;

    /**
     * The list when set, else the single name.
     */
    public String[] names() {
        if (permissions != null) {
            return permissions;
        }
        return permissionName == null ? new String[0] : new String[]{permissionName};
    }
}
