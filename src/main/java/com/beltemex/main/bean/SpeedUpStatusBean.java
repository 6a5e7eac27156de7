package com.beltemex.main.bean;

/**
 * Posted on EventBus when the user taps "go read" on the speed-up tip.
 */
public class SpeedUpStatusBean {
}
