/*
 * Fills ChannelActivity's autowired fields from its launching intent by copying the
 * "channel_type", "channel_media_id" and "channel_city_name" string extras into channelType,
 * mediaId and cityName.
 */
package com.teltetec.news.list.channel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChannelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ChannelActivity or this cast throws ClassCastException, and any missing
    // extra leaves its field null.
    ChannelActivity substitute = (ChannelActivity)target;
    substitute.channelType = substitute.getIntent().getStringExtra("channel_type");
    substitute.mediaId = substitute.getIntent().getStringExtra("channel_media_id");
    substitute.cityName = substitute.getIntent().getStringExtra("channel_city_name");
  }
}
