package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 降低金币奖励的比例配置
 */
@NotProguard
public class GoldReduceRate {
}
