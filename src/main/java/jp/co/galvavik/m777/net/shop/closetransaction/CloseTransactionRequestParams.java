/*
 * Builds the query for the close-transaction request from the request's nid, the user id, the
 * transaction id and the application id. The query is assembled once in the constructor and the
 * same object is returned on each getQueryParameter call.
 */
package jp.co.galvavik.m777.net.shop.closetransaction;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;

public class CloseTransactionRequestParams extends RequestParams {

    private static final String NID = "nid";
    private static final String MUID = "m_uid";
    private static final String QUANTITY = "transaction_id";
    private static final String AID = "aid";
    private final QueryParameter mQueryParameter;

    public CloseTransactionRequestParams(String mUid, String transactionId) {
        mQueryParameter = new QueryParameter();
        // getRequestId returns the constant CLOSE_TRANSACTION, so its nid is available while the
        // constructor runs.
        mQueryParameter.add(NID, getRequestId().getNid());
        mQueryParameter.add(MUID, mUid);
        mQueryParameter.add(QUANTITY, transactionId);
        // Concatenating with an empty string turns the application id into text.
        mQueryParameter.add(AID, "" + getApplicationId());
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.CLOSE_TRANSACTION;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
