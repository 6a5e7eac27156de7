/*
 * Copies launch extras from a NewsDetailActivity's Intent into its newsId, mediaId, pageFrom and
 * scene fields through ARouter's ISyringe inject hook; the target must be a NewsDetailActivity or
 * the cast fails.
 */
package com.teltetec.news.detailpage.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsDetailActivity substitute = (NewsDetailActivity)target;
    substitute.newsId = substitute.getIntent().getStringExtra("newsId");
    substitute.mediaId = substitute.getIntent().getStringExtra("mediaId");
    // The field's current value is the default, so pageFrom keeps its initial 8 when the extra is
    // missing.
    substitute.pageFrom = substitute.getIntent().getIntExtra("pageFrom", substitute.pageFrom);
    substitute.scene = substitute.getIntent().getStringExtra("scene");
  }
}
