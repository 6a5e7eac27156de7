/*
 * Copies the launching Intent's "search_words" string into SearchActivity.searchWords and its
 * "search_from" int into searchFrom. When "search_from" is absent, searchFrom keeps its current
 * value, which is 1 by default.
 */
package com.beltemex.search.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.searchWords = substitute.getIntent().getStringExtra("search_words");
    substitute.searchFrom = substitute.getIntent().getIntExtra("search_from", substitute.searchFrom);
  }
}
