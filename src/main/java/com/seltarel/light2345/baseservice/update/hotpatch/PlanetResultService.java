/*
 * Handles patch merge results after the default handling. On success, it ends the app at once or
 * defers the kill.
 */
package com.seltarel.light2345.baseservice.update.hotpatch;

import com.galdetix.magician.service.DefaultTinkerResultService;
import com.galdetix.magician.service.PatchResult;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

public class PlanetResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(PatchResult result) {
        super.onPatchResult(result);
        if (result != null) {
            // A kill is considered only for a non-null successful result that passes
            // checkIfNeedKill.
            if(result.isSuccess && checkIfNeedKill(result)) {
                // 没有存活的 Activity 时直接结束进程，否则标记稍后结束
                if (BaseApplicationLike.getInstance().getCurrentLiveActivity() == null) {
                    MagicianUpdateHelper.killApp();
                }else {
                    MagicianUpdateHelper.needKill = true;
                }
            }
        }
    }
}
