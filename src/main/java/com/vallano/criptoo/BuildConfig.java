package com.vallano.criptoo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vallano.criptoo";
  public static final String BUILD_TYPE = "release";
  public static final String APP_VERSION_CONTROL = "0.0.138";
  public static final int VERSION_CODE = 138;
  public static final String VERSION_NAME = "3.0.9";
}
