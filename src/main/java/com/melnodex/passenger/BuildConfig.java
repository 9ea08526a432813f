package com.melnodex.passenger;

public final class BuildConfig {
  public static final boolean isDebug = false;
  public static final String APPLICATION_ID = "com.melnodex.passenger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 170;
  public static final String VERSION_NAME = "5.2.0";
}
