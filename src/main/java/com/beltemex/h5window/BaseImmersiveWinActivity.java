/*
 * Ties window controllers to the activity lifecycle: destroying the activity releases its
 * registered controller, and the back key first tries to close the most recently revealed window.
 */
package com.beltemex.h5window;

import android.view.KeyEvent;

import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.h5window.controller.WindowController;

public abstract class BaseImmersiveWinActivity extends BaseActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();

        WindowController controller = WindowRegistry.findForActivity(this);
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            WindowController controller = WindowRegistry.findForActivity(this);
            // goBack is true only when a window was removed, so only then is the key consumed and
            // the default handling skipped.
            if (controller != null && controller.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
