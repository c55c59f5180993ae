package jp.co.galvavik.m777.net;

import java.util.List;

/**
 * Receives a successful response, split into lines. It runs on the network thread; an exception
 * thrown here ends that thread.
 */
public interface INetworkListener {

	void onResponse(RequestId requestId, List<String> response);
}
