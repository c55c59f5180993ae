/*
 * Builds the game.fcgi query for a rest request once, at construction, through the same builder
 * the regular request uses. It differs in two ways: the rest flag is set to true, and the graph
 * info is always handed to the builder, even when it is null. The query's request id is REST,
 * taken from getRequestId, which returns only that constant and so can be called from the
 * constructor.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

/**
 * game.fcgi のパラメータ生成(休憩用)
 */
public class RestRequestParams extends RequestParams {

    private final QueryParameter mQueryParameter;

    public RestRequestParams(GameCount gamecount, UserState us, String caseData, SlumpData.GraphInfo gi) {
        RegularQueryParameterBuilder paramBuilder = new RegularQueryParameterBuilder(getRequestId(), gamecount, us, caseData);
        paramBuilder.setReachId(gamecount.getReachId());
        paramBuilder.setEventId(gamecount.getEventId());
        paramBuilder.setRest(true);
        paramBuilder.setGraphInfo(gi);

        mQueryParameter = paramBuilder.build();
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.REST;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
