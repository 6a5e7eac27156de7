/*
 * Fills a DetailVideoActivity's newsId, mediaId and pageFrom fields from the extras of the Intent
 * that started it, when the routing library calls inject with that activity as the target.
 */
package com.teltetec.detail.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailVideoActivity substitute = (DetailVideoActivity)target;
    substitute.newsId = substitute.getIntent().getStringExtra("newsId");
    substitute.mediaId = substitute.getIntent().getStringExtra("mediaId");
    // A missing pageFrom extra keeps the field's current value, which starts at 1.
    substitute.pageFrom = substitute.getIntent().getIntExtra("pageFrom", substitute.pageFrom);
  }
}
