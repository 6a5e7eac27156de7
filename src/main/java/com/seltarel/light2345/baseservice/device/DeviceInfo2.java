package com.seltarel.light2345.baseservice.device;

import android.os.Build;

import com.beltemex.absservice.service.UserService;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common fields sent with each request of the app's own API: the app, the device and the
 * logged-in user.
 */
public class DeviceInfo2 {

    public static JSONObject getCommonParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("packageName", CommonUtil.getApplication().getPackageName());
        params.put("appVersion", PackageUtil.getVersionName());
        params.put("appCode", PackageUtil.getVersionCode());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("osv", Build.VERSION.RELEASE);
        params.put("uid", UserService.getInstance().getUserId());
        params.put("passid", UserService.getInstance().getPassId());
        return params;
    }
}
