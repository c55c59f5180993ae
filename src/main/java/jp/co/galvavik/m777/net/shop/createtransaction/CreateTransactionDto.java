package jp.co.galvavik.m777.net.shop.createtransaction;

/**
 * Defaults are an empty transaction id and UNKNOWN_ERROR, so an unset or failed result reads as
 * an error.
 */
public class CreateTransactionDto {
    private String mTransactionId = "";
    private CreateTransactionResponseCode mResponseCode = CreateTransactionResponseCode.UNKNOWN_ERROR;

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setResponseCode(CreateTransactionResponseCode code) {
        mResponseCode = code;
    }

    public CreateTransactionResponseCode getResponseCode() {
        return mResponseCode;
    }
}
