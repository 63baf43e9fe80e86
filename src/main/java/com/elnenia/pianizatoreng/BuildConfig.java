package com.elnenia.pianizatoreng;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elnenia.pianizatoreng";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.05";
  public static final int VERSION_CODE = 505;
}
