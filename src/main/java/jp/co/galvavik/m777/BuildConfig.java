package jp.co.galvavik.m777;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "jp.co.galvavik.m777";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final String NANA_LIBRARY_VERSION = "3.0.4";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
