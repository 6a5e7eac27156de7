/*
 * Holds the data-binding id 0 that DataBinderMapperImpl maps to "_all".
 */
package com.beltemex.absservice;

public class BrConstants {
    public static final int ALL = 0x0;

}
