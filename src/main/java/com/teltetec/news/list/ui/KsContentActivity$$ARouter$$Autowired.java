/*
 * Copies the "posId" intent extra into KsContentActivity.mPosId when ARouter injects the target.
 * The field's current value is the default, so a missing extra keeps it at 0.
 */
package com.teltetec.news.list.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class KsContentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    KsContentActivity substitute = (KsContentActivity)target;
    substitute.mPosId = substitute.getIntent().getLongExtra("posId", substitute.mPosId);
  }
}
