/*
 * Builds the resource list query once, in the constructor; getQueryParameter returns that same
 * instance each time.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

public class AppliDownloadResourceInfoParam extends RequestParams {

	private final QueryParameter mQueryParameter = new QueryParameter();

	public AppliDownloadResourceInfoParam(String latest_resource_version) {
		mQueryParameter.add("nid", getRequestId().getNid());
		mQueryParameter.add("m_uid", getMuid());
		mQueryParameter.add("aid", getApplicationId());
		// Here ver carries the resource version passed in, not the protocol version that other
		// requests send under this key.
		mQueryParameter.add("ver", latest_resource_version);

	}

	@Override
	public RequestId getRequestId() {
		return RequestId.RESOURCE_LIST;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return mQueryParameter;
	}

}
