/*
 * Stand-in for the maker's permission SDK (outside code, not served): what the SDK's explain
 * and settings dialogs show for one request.
 */
package permission.sdk.core.ui.dialog;

import android.graphics.drawable.Drawable;

public class PermissionRequestItem {
    public Drawable icon;
    public String title;
    public String subTitle;
    public String description;
    public int textColor;
}
