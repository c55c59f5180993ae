package jp.co.galvavik.m777.net;

/**
 * 通信待ちの表示を行う。
 * start is called before each request and finish after it, whatever the
 * outcome.
 */
public interface INetworkWaitHandler {

	void start();

	void finish();

	/**
	 * @param total 全体のバイト数
	 * @param current 受信済みのバイト数
	 */
	void onProgressChanged(long total, long current);
}
