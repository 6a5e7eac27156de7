package com.teltetec.news.list.event;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 移除列表上方的 加速提示
 */
@NotProguard
public class RemoveSpeedTipEvent {
}
