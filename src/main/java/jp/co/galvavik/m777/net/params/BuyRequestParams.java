/*
 * Builds the buy query once, in the constructor. It starts from the shared regular request fields
 * and adds purchase-specific pairs, which the builder appends after all the standard keys.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.BetParamsStorage;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

public class BuyRequestParams extends RequestParams {

	private final QueryParameter mQueryParameter;

	public BuyRequestParams(GameCount gameCount, UserState userState, String caseData, BetParamsStorage mBetParamsStorage) {
		final RegularQueryParameterBuilder builder = new RegularQueryParameterBuilder(getRequestId(), gameCount, userState, caseData);
		// Not resting, so the query carries sleep=0; setFinish is not called, so the sleep key is
		// present.
		builder.setRest(false);
		builder.add(new M7NameValuePair("ua", ""));
		builder.add(new M7NameValuePair("type", "1"));
		// Price and purchase id are turned into strings by concatenating an empty string.
		builder.add(new M7NameValuePair("coin", mBetParamsStorage.getFixPrice() + ""));
		builder.add(new M7NameValuePair("pch_id", mBetParamsStorage.getPchId() + ""));
		mQueryParameter = builder.build();
	}

	@Override
	public RequestId getRequestId() {
		return RequestId.BUY;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return mQueryParameter;
	}

}
