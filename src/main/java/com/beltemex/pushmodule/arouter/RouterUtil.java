/*
 * Turns a push payload's open type and target into one URI string and routes it to "/app/launch",
 * passing it in a Bundle under the "uri" key. For "page" and "url" types, the given uri is ignored
 * and replaced by a fixed custom-scheme URI that carries openType and newsData as query
 * parameters. For "deeplink", the given uri is passed through as is. Any other type, or a context
 * that fails the check, returns without routing.
 */
package com.beltemex.pushmodule.arouter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;

public class RouterUtil {
    private static final String TAG = "ARouterUtil";

    public static void openLink(Context context, String openType, String uri, String newsData) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        // Example: openType "url" with newsData "abc" produces the fixed URI followed by
        // ?openType=url&newsData=abc, with values encoded by the Uri builder.
        if ("page".equals(openType) || "url".equals(openType)) {
            Uri parseUri = Uri.parse("news2345://popnews/starNews");
            if (parseUri == null) {
                return;
            }
            parseUri = parseUri.buildUpon()
                    .appendQueryParameter("openType", openType)
                    .appendQueryParameter("newsData", newsData).build();

            if (parseUri == null) {
                return;
            } else {
                uri = parseUri.toString();
            }

        } else if ("deeplink".equals(openType)) {
            // Only parsed as a check; the original uri string is what gets routed.
            Uri parseUri = Uri.parse(uri);
            if (parseUri == null) {
                return;
            }
        } else {
            return;
        }


        CommonLogger.logDebugWithTag(TAG, "uri is " + uri);
        // The router receives the link only through this options bundle.
        final Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        ARouterNavigator.getInstance().route(
                new RouterRequest.Builder()
                        .options(bundle)
                        .context(context)
                        .path("/app/launch")
                        .build());
    }
}
