/*
 * Formats coin counts and turns yuan amounts into whole fen.
 */
package com.beltemex.util;

import com.zensanor.commonlib.utils.TypeConversionUtil;

import java.text.DecimalFormat;

/**
 * 提现金额换算
 */
public class ExchangeUtils {

    /**
     * 金币数，千分位分隔
     */
    public static String formatCoinValue(long coin) {
        return new DecimalFormat("#,##0").format(coin);
    }

    /**
     * 面额（元）换算成提交的金额（分）
     */
    public static long toCashValue(String value) {
        // Math.round absorbs floating error: "0.29" times 100 is 28.999999999999996, which rounds
        // to 29 where a cast would give 28.
        return Math.round(TypeConversionUtil.parseDouble(value, 0) * 100);
    }
}
