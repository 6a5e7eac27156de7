package com.veltetor.browser.helper;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * The text colours of the system's notifications, so the download notification's own layout reads
 * like the others (0 until init, or when the theme gives none).
 */
public class NotificationHelper {
    public static int titleTextColor;
    public static int textColor;

    public static void init(Context context) {
        TypedArray title = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                new int[]{android.R.attr.textColor});
        titleTextColor = title.getColor(0, 0);
        title.recycle();
        TypedArray text = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification,
                new int[]{android.R.attr.textColor});
        textColor = text.getColor(0, 0);
        text.recycle();
    }
}
