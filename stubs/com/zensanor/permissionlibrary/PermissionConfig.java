/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: the look and
 * texts of its permission page and dialogs, and the rows of the page (phone and storage, the
 * permissions PermissionHelper asks for).
 */
package com.zensanor.permissionlibrary;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zensanor.permissionlibrary.model.PermissionItem;

import java.util.ArrayList;

public class PermissionConfig {

    private static final PermissionConfig INSTANCE = new PermissionConfig();

    private final ArrayList<PermissionItem> permissionItems = new ArrayList<>();
    private final int themeColor = Color.parseColor("#FF4F4F");
    private final int linkColor = Color.parseColor("#4A90E2");

    private PermissionConfig() {
        permissionItems.add(new PermissionItem("电话", "校验设备，保障账号安全",
                android.Manifest.permission.READ_PHONE_STATE));
        permissionItems.add(new PermissionItem("存储", "缓存图片和视频，减少流量",
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public static PermissionConfig getInstance() {
        return INSTANCE;
    }

    public String getGreeting() {
        return "你好";
    }

    public String getTitle() {
        return "为了正常使用，需要以下权限";
    }

    public String getPermissionDesc() {
        return "我们只在必要时使用这些权限";
    }

    /** A tip that replaces the page's notice of denied permissions; none by default. */
    public String getTipText() {
        return null;
    }

    /** A text that replaces the settings dialog's composed content; none by default. */
    public String getCustomContent() {
        return null;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public ArrayList<PermissionItem> getPermissionItems() {
        return permissionItems;
    }

    public Drawable getTopBgDrawable() {
        return new ColorDrawable(themeColor);
    }

    /** Corner radius of the dialog buttons in pixels (negative: the library's default). */
    public float getCornerRadius() {
        return -1;
    }

    public boolean isRoundCorner() {
        return true;
    }
}
