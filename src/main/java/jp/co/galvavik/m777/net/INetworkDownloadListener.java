package jp.co.galvavik.m777.net;

import java.util.List;

/**
 * Receives a downloaded binary on the network thread. An element is null when its download
 * failed.
 */
public interface INetworkDownloadListener {

	void onDownloadResponse(RequestId requestId, List<byte[]> binaries);
}
