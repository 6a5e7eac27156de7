/*
 * When ARouter injects HelpCenterActivity, this looks up ARouter's SerializationService and then
 * copies a string extra from the launching intent into helpUrl.
 */
package com.beltemex.personal;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class HelpCenterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes inject is only given a HelpCenterActivity. Any other object throws
    // ClassCastException.
    HelpCenterActivity substitute = (HelpCenterActivity)target;
    substitute.helpUrl = substitute.getIntent().getStringExtra("");
  }
}
