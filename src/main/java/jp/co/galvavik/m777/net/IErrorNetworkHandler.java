package jp.co.galvavik.m777.net;

import java.util.List;

import jp.co.galvavik.m777.error.ErrorInfo;

/**
 * Handles a network error and can supply a response or binaries to use in its place.
 */
public interface IErrorNetworkHandler {

	boolean handling(ErrorInfo errorInfo, int retryCount);

	List<String> getParam();

	byte[][] getDownloadBinarys();
}
