package com.jalbenia.guanxinbing.patient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalbenia.guanxinbing.patient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 20160328;
  public static final String VERSION_NAME = "1.3.5";
}
