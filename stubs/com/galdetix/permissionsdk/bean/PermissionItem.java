/*
 * Stand-in for the maker's permission SDK (outside code, not served): one permission of a scene,
 * with the dialogs that ask for it and send the user to the settings.
 */
package com.galdetix.permissionsdk.bean;

import com.galdetix.permissionsdk.ui.config.PermissionDialogConfig;

public class PermissionItem {
    public String key;
    public boolean necessary;
    public String permissionName;
    public String[] permissionGroup;
    public boolean showRuntimeWarningDialog;
    public PermissionDialogConfig requestUiConfig;
    public PermissionDialogConfig settingUiConfig;
}
