/*
 * Builds the query parameters for the auth request: nid from the request ID, an optional verifier,
 * and aid from the application ID.
 */
package jp.co.galvavik.m777.net.shop.auth;

import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;

public class AuthRequestParams extends RequestParams {
    private static final String NID = "nid";
    private static final String AID = "aid";
    private static final String VERIFYER = "verifier";

    /**
     * The field initializer runs before the constructor body, so the list exists when the
     * constructor adds to it.
     */
    private final QueryParameter mParams = new QueryParameter();

    @Override
    public RequestId getRequestId() {
        return RequestId.AUTH;
    }

    @Override
    public QueryParameter getQueryParameter() {
        return mParams;
    }

    /**
     * Parameters are added in the order nid, verifier, aid. The verifier is left out when it is
     * null or equal to "".
     */
    public AuthRequestParams(String verifier) {
        mParams.add(new M7NameValuePair(NID, getRequestId().getNid()));
        if (verifier != null && !verifier.equals("")) {
            mParams.add(new M7NameValuePair(VERIFYER, verifier));
        }
        // Concatenation with "" turns the application ID into its string form.
        mParams.add(new M7NameValuePair(AID, "" + getApplicationId()));
    }
}
