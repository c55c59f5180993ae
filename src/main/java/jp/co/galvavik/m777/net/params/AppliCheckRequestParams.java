/*
 * Builds the application check query once, in the constructor, and returns that same instance from
 * getQueryParameter on every call.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.util.MobageUtils;

public class AppliCheckRequestParams extends RequestParams {

	private final QueryParameter mQueryParameter = new QueryParameter();

	public AppliCheckRequestParams(int applicationVersion, String packageName) {
		// getRequestId returns a constant, so it yields the right nid even when called from the
		// constructor; the market code comes from MobageUtils.
		mQueryParameter.add("nid", getRequestId().getNid());
		mQueryParameter.add("m_uid", getMuid());
		mQueryParameter.add("ver", getProtocolVersion());
		mQueryParameter.add("aid", getApplicationId());
		mQueryParameter.add("app_ver", applicationVersion);
		mQueryParameter.add("market", MobageUtils.getMarketCodeName());
	}

	@Override
	public RequestId getRequestId() {
		return RequestId.APPLI_CHECK;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return mQueryParameter;
	}

}
