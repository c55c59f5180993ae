package jp.co.galvavik.m777.net;

/**
 * 開発用 ResourceInfo。
 * The file is downloaded from getBaseUrl() + getResourceFileNameToDownload(),
 * with no version directory.
 */
public interface DebugResourceInfo extends ResourceInfo {

	String getBaseUrl();
}
