package com.lorriria.hsjx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.zyzy.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zyzy_huawei";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final int MODE = 0;
  public static final String SDK_URL = "https://sdk-server.example/";
  public static final String CUSTOM_URL = "https://help-desk.example";
  public static final String JPUSH_CHANNEL = "zyzy_huawei";
}
