package com.jalravio.jqys;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jalravio.jqys";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 228;

  public static final String VERSION_NAME = "2.3.38";
}
