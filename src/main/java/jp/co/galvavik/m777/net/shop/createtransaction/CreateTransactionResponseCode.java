/*
 * Lists the create-transaction response strings with their error display codes; gen turns a server
 * string into the matching constant.
 */
package jp.co.galvavik.m777.net.shop.createtransaction;

public enum CreateTransactionResponseCode {
    OK("00_OK", "00"),
    INVALID_QUANTITY("01_invalid_quantity", "3701"),
    UNKNOWN_ITEM_DATA("02_unknown_item_data", "3702"),
    EXPIRE_ACCESS_TOKEN("03_expire_access_token", "3703"),
    UNKNOWN_ERROR("", "99");

    /** レスポンス文字列 */
    private String stringCode;
    /** エラー表示コード */
    private String displayCode;

    private CreateTransactionResponseCode(String stringCode, String displayCode) {
        this.stringCode = stringCode;
        this.displayCode = displayCode;
    }

    /**
     * 
     * CreateTransactionResponseCodeクラスを生成します
     *
     * @param responseCode
     *        レスポンス文字列
     * @return
     *        CreateTransactionResponseCodeクラスインスタンス
     *
     */
    public static CreateTransactionResponseCode gen(String responseCode)
    {
        // Scans all constants using equals on stringCode. For example, "02_unknown_item_data"
        // yields UNKNOWN_ITEM_DATA (display 3702), while null or any unlisted text yields
        // UNKNOWN_ERROR (display 99).
        for(CreateTransactionResponseCode r : values()){
            if(r.stringCode.equals(responseCode)){
                return r;
            }
        }
        return UNKNOWN_ERROR;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    /**
     * Returns the raw server string, which inverts gen for every constant, except that
     * UNKNOWN_ERROR gives an empty string.
     */
    public String toResponseString() {
        return stringCode;
    }
}
