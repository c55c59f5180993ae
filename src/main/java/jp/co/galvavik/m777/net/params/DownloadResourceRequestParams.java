/*
 * Carries only the resource URL given to the constructor. The query is a new, empty QueryParameter
 * on each call, so no pairs are added to the request.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

public class DownloadResourceRequestParams extends RequestParams {

	private final String mResourceUrl;

	public DownloadResourceRequestParams(String resourceUrl) {
		mResourceUrl = resourceUrl;
	}

	@Override
	public String getResourceUrl() {
		return mResourceUrl;
	}

	@Override
	public RequestId getRequestId() {
		return RequestId.DOWNLOAD_RESOURCE;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return new QueryParameter();
	}
}
