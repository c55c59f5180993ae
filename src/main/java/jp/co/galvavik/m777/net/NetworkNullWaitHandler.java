/*
 * A do-nothing INetworkWaitHandler shared through one lazily created instance, for requests that
 * should show no waiting or progress UI.
 */
package jp.co.galvavik.m777.net;

public class NetworkNullWaitHandler implements INetworkWaitHandler {

	private static NetworkNullWaitHandler instance;

	public static NetworkNullWaitHandler getInstance() {

		if (instance == null) {

			instance = new NetworkNullWaitHandler();
		}

		return instance;
	}

	@Override
	public void start() {

	}

	@Override
	public void finish() {

	}

	@Override
	public void onProgressChanged(long full, long value) {

	}

}
