/*
 * Stand-in for the maker's permission SDK (outside code, not served): texts, icon and button
 * styles of a permission dialog; 0 and null keep the dialog's own.
 */
package com.galdetix.permissionsdk.ui.config;

import android.graphics.drawable.Drawable;

public class PermissionDialogConfig {
    public String title;
    public String subTitle;
    public String content;
    public Drawable icon;
    public int positiveBtnRadius;
    public int negativeBtnRadius;
    public String positiveBtnText;
    public String negativeBtnText;
    public int positiveBtnBackgroundColor;
    public int positiveBtnTextColor;
    public int negativeBtnBackgroundColor;
    public int negativeBtnTextColor;
}
