package jp.co.galvavik.m777.net;

/**
 * Tracking app id and key. An id of -1 or a null key leaves tracking off.
 */
public interface M7DorlaTroInfo {

	int getAppId();

	String getAppKey();
}
