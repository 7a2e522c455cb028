package com.calrenor.norsatia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calrenor.lkd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lkd";
  public static final int VERSION_CODE = 110122503;
  public static final String VERSION_NAME = "1.1.0";
}
