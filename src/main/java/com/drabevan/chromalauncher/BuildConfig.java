package com.drabevan.chromalauncher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabevan.chromalauncher";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "16";
  public static final int VERSION_CODE = 6;
}
