/*
 * Builds the finish item query once, in the constructor, using the regular request builder, and
 * then strips the case data from the result.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

public class FinishItemRequestParams extends RequestParams {

	private final QueryParameter mQueryParameter;

	public FinishItemRequestParams(GameCount gameCount, UserState userState, String caseData, int itemId) {
		final RegularQueryParameterBuilder builder = new RegularQueryParameterBuilder(getRequestId(), gameCount, userState, caseData);
		builder.setRest(false);
		builder.add(new M7NameValuePair("item_id", "" + itemId));

		mQueryParameter = builder.build();

		// The loop only finds the first pair named data, and removal happens after the loop ends,
		// so the query is never changed while it is being iterated; if there is no data pair,
		// nothing is removed.
		M7NameValuePair removeParam = null;
		for (M7NameValuePair n : mQueryParameter) {
			if (n.getName().equals("data")) {
				removeParam = n;
				break;
			}
		}
		if (removeParam != null) {
			mQueryParameter.remove(removeParam);
		}
	}

	@Override
	public RequestId getRequestId() {
		return RequestId.FINISH_ITEM;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return mQueryParameter;
	}

}
