/*
 * Builds a CreateTransactionDto from the first response string. That string is read as a JSON
 * array whose second element holds response_code and an optional transaction_id.
 */
package jp.co.galvavik.m777.net.shop.createtransaction;

import java.util.List;

import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateTransactionParser {
    private static final String JSON_KEY_RESPONSE_CODE = "response_code";
    private static final String JSON_KEY_TRANSACTION_ID = "transaction_id";

    public static CreateTransactionDto parse(List<String> response) {

        try {
            final JSONArray json = new JSONArray(response.get(0));
            final JSONObject jsonObject = json.getJSONObject(1);
            final String transactionId;

            if (jsonObject.has(JSON_KEY_TRANSACTION_ID)) {
                transactionId = jsonObject.getString(JSON_KEY_TRANSACTION_ID);
            } else {
                // An absent transaction_id becomes an empty string, not null.
                transactionId = "";
            }
            // A missing response_code throws here and ends in the catch, so no partly filled DTO
            // is returned.
            final String responseCode = jsonObject.getString(JSON_KEY_RESPONSE_CODE);

            final CreateTransactionDto dto = new CreateTransactionDto();
            dto.setTransactionId(transactionId);
            dto.setResponseCode(CreateTransactionResponseCode.gen(responseCode));

            return dto;
        } catch (Exception e) {
            // Errors are logged and swallowed. The caller then gets a freshly constructed
            // CreateTransactionDto with neither setter applied.
            M7Log.e(e);
        }

        return new CreateTransactionDto();
    }
}
