package com.zaldedex.sportacular;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.zaldedex.sportacular";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "google";
  public final static int VERSION_CODE = 7219;
  public final static String VERSION_NAME = "";
    public static final boolean ENABLE_FEEDBACK_SDK = false;
}
