/*
 * Holds the response code parsed from an auth-verify reply; it starts as UNKNOWN_ERROR until a
 * parser sets it.
 */
package jp.co.galvavik.m777.net.shop.authverify;

public class AuthVerifyDto {
    private AuthVerifyResponseCode mResponseCode = AuthVerifyResponseCode.UNKNOWN_ERROR;

    public void setResponseCode(AuthVerifyResponseCode responseCode) {
        mResponseCode = responseCode;
    }

    public AuthVerifyResponseCode getResponseCode() {
        return mResponseCode;
    }
}
