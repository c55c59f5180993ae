/*
 * Assembles the query for the create-transaction request from the user id, pfItemId and quantity,
 * plus the request's nid and the application id. The query is built once in the constructor and
 * returned unchanged by getQueryParameter.
 */
package jp.co.galvavik.m777.net.shop.createtransaction;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;

public class CreateTransactionRequestParams extends RequestParams {

    private static final String NID = "nid";
    private static final String MUID = "m_uid";
    private static final String QUANTITY = "quantity";
    private static final String PF_ITEM = "pf_item_id";
    private static final String AID = "aid";
    private final QueryParameter mQueryParameter;

    public CreateTransactionRequestParams(String mUid, String pfItemId, int quantity) {
        mQueryParameter = new QueryParameter();
        // getRequestId returns the constant CREATE_TRANSACTION, so its nid is available while the
        // constructor runs.
        mQueryParameter.add(NID, getRequestId().getNid());
        mQueryParameter.add(MUID, mUid);
        // The quantity goes in as an int, while the other values are strings.
        mQueryParameter.add(QUANTITY, quantity);
        mQueryParameter.add(PF_ITEM, pfItemId);
        mQueryParameter.add(AID, "" + getApplicationId());
    }

    @Override
    public RequestId getRequestId() {
        return RequestId.CREATE_TRANSACTION;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mQueryParameter;
    }
}
