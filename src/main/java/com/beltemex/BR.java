package com.beltemex;

/**
 * Ids of the app's binding variables (0 stands for all of them), named as the layouts' variables.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int bean = 2;

  public static final int data = 3;

  public static final int newsBean = 4;

  public static final int stateHolder = 5;

  public static final int viewModel = 6;
}
