/*
 * Holds the result of an auth request. Its defaults, an empty credential and UNKNOWN_ERROR, are
 * what callers receive when AuthParser fails.
 */
package jp.co.galvavik.m777.net.shop.auth;

public class AuthDto {
    private String mTemporaryCredential = "";
    private AuthResponseCode mResponseCode = AuthResponseCode.UNKNOWN_ERROR;

    public void setTemporaryCredential(String credential) {
        mTemporaryCredential = credential;
    }

    public String getTemporaryCredential() {
        return mTemporaryCredential;

    }

    public void setResponseCode(AuthResponseCode code) {
        mResponseCode = code;
    }

    public AuthResponseCode getResponseCode() {
        return mResponseCode;
    }
}
