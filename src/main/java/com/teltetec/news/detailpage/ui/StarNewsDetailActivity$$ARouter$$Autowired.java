/*
 * Fills StarNewsDetailActivity's public fields from its intent extras when ARouter injection runs
 * on that activity. String fields become null when their extra is absent, while the two int fields
 * keep their current values.
 */
package com.teltetec.news.detailpage.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StarNewsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StarNewsDetailActivity substitute = (StarNewsDetailActivity)target;
    substitute.mediaId = substitute.getIntent().getStringExtra("media_id");
    // The current field value is the default, so pageFrom and openType stay at 1 unless the intent
    // carries the extra.
    substitute.pageFrom = substitute.getIntent().getIntExtra("detail_from", substitute.pageFrom);
    substitute.openType = substitute.getIntent().getIntExtra("detail_open_type", substitute.openType);
    substitute.searchWord = substitute.getIntent().getStringExtra("list_search_word");
    substitute.newsDetailId = substitute.getIntent().getStringExtra("detail_news_detail_id");
    substitute.channelType = substitute.getIntent().getStringExtra("channel_type");
    substitute.channelCityName = substitute.getIntent().getStringExtra("channel_city_name");
  }
}
