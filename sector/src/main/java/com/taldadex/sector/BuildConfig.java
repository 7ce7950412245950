package com.taldadex.sector;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.taldadex.sector";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0";
  public static final String IP = "http://203.0.113.6:18090/xjapp_api";
  public static final String IP_PUSH = "http://203.0.113.6:18084/dossier";
}
