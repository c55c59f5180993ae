package jp.co.galvavik.m777.net;

import jp.co.galvavik.m777.error.ErrorInfo;

/**
 * Receives an error response on the network thread.
 */
public interface INetworkErrorListener {

	/**
	 * @param errorInfo エラー情報
	 * @param retryCount number of error responses in a row, this one included
	 */
	void onError(ErrorInfo errorInfo, int retryCount);
}
