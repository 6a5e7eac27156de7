/*
 * Looks up the file-provider authority string from the app's string resources, using the
 * application context, each time it is called.
 */
package com.veltetor.browser.provider;

import com.veltetor.browser.R;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;

public class ProviderAuthority {
    public static String getFileAuthorities() {
        return ResourceUtils.getString(CommonUtil.getApplication(), R.string.provider_file_authorities);
    }
}
