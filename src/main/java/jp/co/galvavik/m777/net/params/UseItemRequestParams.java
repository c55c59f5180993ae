/*
 * Builds a regular-style query with the rest flag off, then adds an item_id pair, so the request
 * carries the current game state together with the item being used.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

public class UseItemRequestParams extends RequestParams {

    private final QueryParameter mQueryParameter;

    public UseItemRequestParams(final GameCount gameCount, final UserState us, final String caseData, final int itemId) {
        RegularQueryParameterBuilder paramBuilder = new RegularQueryParameterBuilder(getRequestId(), gameCount, us, caseData);
        paramBuilder.setReachId(gameCount.getReachId());
        paramBuilder.setEventId(gameCount.getEventId());
        paramBuilder.setRest(false);
        // The id is sent as its decimal string; for example, 42 becomes "42".
        paramBuilder.add(new M7NameValuePair("item_id", ""+itemId));

        mQueryParameter = paramBuilder.build();
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.USE_ITEM;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
