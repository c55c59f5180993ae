/*
 * Immutable result of a close-transaction reply: the mobadollar value and the response code, both
 * fixed in the constructor.
 */
package jp.co.galvavik.m777.net.shop.closetransaction;

public class CloseTransactionDto {

    /**
     * The parser sets this to -1 when the reply carries no mobadollar field.
     */
    private final long mobadollar;
    private final CloseTransactionResponseCode mResponseCode;

    public CloseTransactionDto(long mobadollar, CloseTransactionResponseCode responseCode) {
        this.mobadollar = mobadollar;
        this.mResponseCode = responseCode;
    }

    public long getMobadollar()
    {
        return mobadollar;
    }

    public CloseTransactionResponseCode getResponseCode() {
        return mResponseCode;
    }
}
