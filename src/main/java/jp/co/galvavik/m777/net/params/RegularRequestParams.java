/*
 * Builds the query for a regular game.fcgi request once, in the constructor, from the game count,
 * user state and case data, with the rest flag off. The two shorter constructors pass nulls down
 * to the full one, which hands graph info and bonus type to the builder only when they are
 * non-null. getQueryParameter then returns that same prebuilt parameter set on every call.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

/**
 * game.fcgi のパラメータ生成(レギュラ用)
 */
public class RegularRequestParams extends RequestParams {

    private final QueryParameter mQueryParameter;

    public RegularRequestParams(GameCount gamecount, UserState us, String caseData) {
        this(gamecount, us, caseData, (SlumpData.GraphInfo) null);
    }

    public RegularRequestParams(GameCount gamecount, UserState us, String caseData, SlumpData.GraphInfo gi) {
        this(gamecount, us, caseData, gi, null);
    }

    public RegularRequestParams(GameCount gamecount, UserState us, String caseData, SlumpData.GraphInfo gi,
            GameDataAccessor.BonusType bt) {
        // getRequestId runs during construction, but it only returns the REGULAR constant, so it
        // reads no instance state that is still unset.
        RegularQueryParameterBuilder paramBuilder = new RegularQueryParameterBuilder(getRequestId(), gamecount, us, caseData);
        paramBuilder.setReachId(gamecount.getReachId());
        paramBuilder.setEventId(gamecount.getEventId());
        paramBuilder.setRest(false);
        if (bt != null) {
            paramBuilder.setBonusType(bt);
        }
        if (gi != null) {
            paramBuilder.setGraphInfo(gi);
        }

        mQueryParameter = paramBuilder.build();
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.REGULAR;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
