/*
 * Server-supplied notice explaining gold coins, shown on the first reward.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 首次获得金币时的金币说明
 */
@NotProguard
public class CoinExplainDataEntity {
    public int isShow;
    public String title;
    public String content;

    /**
     * Only isShow == 1 counts as true; 0, 2 or any other value gives false.
     */
    public boolean needShowCoinExplainDialog() {
        return isShow == 1;
    }
}
