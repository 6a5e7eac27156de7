/*
 * Hooks login SDK setup into application startup, calling LoginSdkInitializer.initialize whenever
 * the base class invokes onCreateSelfThread.
 */
package com.beltemex.login_module;

import android.app.Application;

import com.seltarel.light2345.baseservice.base.AbsApplicationLike;
import com.beltemex.login_module.init.LoginSdkInitializer;

public class LoginApplicationLike extends AbsApplicationLike {
  @Override public void onCreateSelfThread(Application application) {
    initLoginSdk();
  }

  private void initLoginSdk() {
    LoginSdkInitializer.initialize();
  }
}
