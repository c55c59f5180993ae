/*
 * Creates a fresh Mobadollar query on every getQueryParameter call, with ver fixed at 1.0.0
 * instead of the protocol version that other requests send.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

public class MobadollarRequestParams extends RequestParams {

	@Override
	public RequestId getRequestId() {
		return RequestId.MOBADOLLAR;
	}

	@Override
	public QueryParameter getQueryParameter() {
		QueryParameter params = new QueryParameter();
		params.add("nid", getRequestId().getNid());
		params.add("aid", getApplicationId());
		params.add("ver", "1.0.0");
		params.add("m_uid", getMuid());
		return params;
	}

}
