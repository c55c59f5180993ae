/*
 * Maps the server's auth-verify response strings to constants, each paired with a code for error
 * display.
 */
package jp.co.galvavik.m777.net.shop.authverify;

public enum AuthVerifyResponseCode {
    OK("00_OK", "00"),
    UNKNOWN_ERROR("", "99"),
    ;

    /** レスポンス文字列 */
    private String stringCode;
    /** エラー表示コード */
    private String displayCode;

    private AuthVerifyResponseCode(String stringCode, String displayCode) {
        this.stringCode = stringCode;
        this.displayCode = displayCode;
    }

    /**
     * 
     * AuthVerifyResponseCodeクラスを生成します
     *
     * @param responseCode
     *        レスポンス文字列
     * @return
     *        AuthVerifyResponseCodeクラスインスタンス
     *
     */
    public static AuthVerifyResponseCode gen(String responseCode)
    {
        // Scans every constant in declaration order and compares stringCode with equals. For
        // example, "00_OK" gives OK, while null or any unlisted text falls through to
        // UNKNOWN_ERROR with display code 99.
        for(AuthVerifyResponseCode r : values()){
            if(r.stringCode.equals(responseCode)){
                return r;
            }
        }
        return UNKNOWN_ERROR;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String toResponseString() {
        return stringCode;
    }
}
