/*
 * Builds a short tutorial query of nid, aid, m_uid and chapter, leaving out the hall, case and
 * version fields of game requests. The static settings are read once in the constructor, so later
 * changes to them do not reach an existing instance.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

/**
 * チュートリアルのリクエストパラメータ
 */
public class TutorialRequestParams extends RequestParams {

    private final QueryParameter mQueryParameter;

    public TutorialRequestParams(int chapter) {
        mQueryParameter = new QueryParameter();
        mQueryParameter.add("nid", getRequestId().getNid());
        mQueryParameter.add("aid", getApplicationId());
        mQueryParameter.add("m_uid", getMuid());
        mQueryParameter.add("chapter", chapter);
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.TUTORIAL;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
