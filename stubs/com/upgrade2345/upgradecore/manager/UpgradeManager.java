// Stand-in for the maker's upgrade SDK (com.upgrade2345), which no registry serves: the update
// check SettingActivity calls. There is no upgrade server here, so every check finds the
// installed version current; a check the user asked for says so.
package com.upgrade2345.upgradecore.manager;

import android.content.Context;
import android.widget.Toast;

public class UpgradeManager {

    public static void checkUpdate(Context context, boolean manual) {
        if (manual && context != null) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
