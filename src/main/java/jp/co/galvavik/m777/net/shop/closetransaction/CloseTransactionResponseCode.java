/*
 * Lists the close-transaction response strings the server may send, each paired with an error
 * display code. gen maps a raw string back to its constant.
 */
package jp.co.galvavik.m777.net.shop.closetransaction;

public enum CloseTransactionResponseCode {
    OK("00_OK", "00"),
    INVALID_TRANSACTION_ID("01_invalid_transaction_id", "3801"),
    RACE_CONDITION("02_race_condition", "3802"),
    MOBAGE_SERVER_ERROR("03_mobage_server_error", "3803"),
    M7_SERVER_ERROR("04_server_error", "3804"),
    REQUIRE_CANCEL("05_require_cancel", "3805"),
    EXPIRE_ACCESS_TOKEN("06_expire_access_token", "3806"),
    /**
     * Because its stringCode is empty, a reply with an empty response_code also resolves here, the
     * same as any unrecognized string.
     */
    UNKNOWN_ERROR("", "99")
    ;

    /** レスポンス文字列 */
    private String stringCode;
    /** エラー表示コード */
    private String displayCode;

    private CloseTransactionResponseCode(String stringCode, String displayCode) {
        this.stringCode = stringCode;
        this.displayCode = displayCode;
    }

    /**
     * 
     * CloseTransactionResponseCodeクラスを生成します
     *
     * @param responseCode
     *        レスポンス文字列
     * @return
     *        CloseTransactionResponseCodeクラスインスタンス
     *
     */
    public static CloseTransactionResponseCode gen(String responseCode)
    {
        // Compares against every constant in declaration order. For example, "05_require_cancel"
        // gives REQUIRE_CANCEL with display code 3805, while null or unknown text gives
        // UNKNOWN_ERROR.
        for(CloseTransactionResponseCode r : values()){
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
