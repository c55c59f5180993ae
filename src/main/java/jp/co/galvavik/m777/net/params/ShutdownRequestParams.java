/*
 * Builds the shutdown query once, at construction, through the same builder as the regular
 * request. It sets the finish flag and always passes graph info, even when null. The rest flag is
 * never set here, so it keeps the builder's own default. The SHUTDOWN id from getRequestId is what
 * feeds the builder's nid.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

/**
 * 終了リクエスト
 */
public class ShutdownRequestParams extends RequestParams {

    private final QueryParameter mQueryParameter;

    public ShutdownRequestParams(GameCount gamecount, UserState us, String caseData, SlumpData.GraphInfo gi) {
        RegularQueryParameterBuilder paramBuilder = new RegularQueryParameterBuilder(getRequestId(), gamecount, us, caseData);
        paramBuilder.setReachId(gamecount.getReachId());
        paramBuilder.setEventId(gamecount.getEventId());
        paramBuilder.setFinish(true);
        paramBuilder.setGraphInfo(gi);

        mQueryParameter = paramBuilder.build();
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.SHUTDOWN;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
