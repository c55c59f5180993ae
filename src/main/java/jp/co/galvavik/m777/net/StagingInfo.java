package jp.co.galvavik.m777.net;

/**
 * Whether the staging server is used, and its domain. Read once at start-up.
 */
public interface StagingInfo {

	String getDomain();

	boolean isStaging();
}
