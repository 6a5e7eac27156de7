/*
 * Copies the "arg_local_city_name" intent extra into LocalCityActivity.mCurCityName when ARouter
 * injects the target. getStringExtra gives null when the extra is absent, so the title keeps its
 * default text.
 */
package com.teltetec.news.list.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LocalCityActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LocalCityActivity substitute = (LocalCityActivity)target;
    substitute.mCurCityName = substitute.getIntent().getStringExtra("arg_local_city_name");
  }
}
