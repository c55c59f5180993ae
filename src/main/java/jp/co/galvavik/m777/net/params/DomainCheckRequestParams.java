/*
 * Creates a new domain check query on every getQueryParameter call, so each caller gets its own
 * object.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

public class DomainCheckRequestParams extends RequestParams {

	private static final String VERSION = "version";
	private static final String MUID = "m_uid";
	private static final String M7_APP_ID = "appli_id";
	private static final String NID = "nid";

	@Override
	public RequestId getRequestId() {
		return RequestId.DOMAIN;
	}

	@Override
	public QueryParameter getQueryParameter() {
		QueryParameter param = new QueryParameter();
		param.add(NID, getRequestId().getNid());
		// This request sends the application id as appli_id and the protocol version as version,
		// where other requests use aid and ver.
		param.add(M7_APP_ID, getApplicationId());
		param.add(MUID, getMuid());
		param.add(VERSION, getProtocolVersion());
		return param;
	}
}
