package com.eltavel.fitup;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.morepro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "morePro";
  public static final int VERSION_CODE = 369;
  public static final String VERSION_NAME = "5.2.0";
}
