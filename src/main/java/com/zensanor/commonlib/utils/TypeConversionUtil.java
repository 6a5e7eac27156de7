/*
 * Parses numbers after trimming whitespace. A null input (where trim throws) and malformed text
 * both fall into the catch, so " 42 " gives 42 while "4.2" or null gives the default, which is 0
 * unless the caller passes one.
 */
package com.zensanor.commonlib.utils;

/**
 * Number parsing that answers a default instead of throwing.
 */
public class TypeConversionUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
