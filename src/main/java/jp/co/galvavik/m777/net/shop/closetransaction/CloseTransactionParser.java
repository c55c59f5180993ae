/*
 * Builds a CloseTransactionDto from the second element of the JSON array held in the first
 * response string. It reads response_code and an optional mobadollar.
 */
package jp.co.galvavik.m777.net.shop.closetransaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloseTransactionParser {
    private static final String JSON_KEY_RESPONSE_CODE = "response_code";
    private static final String JSON_KEY_MOBADOLLAR = "mobadollar";

    /**
     * Unlike the create-transaction and auth-verify parsers, this one throws JSON errors to the
     * caller instead of logging them.
     */
    public static CloseTransactionDto parse(List<String> response) throws JSONException {

        final JSONArray json = new JSONArray(response.get(0));
        final JSONObject jsonObject = json.getJSONObject(1);
        final long mobadollar;

        if (jsonObject.has(JSON_KEY_MOBADOLLAR)) {
            mobadollar = jsonObject.getLong(JSON_KEY_MOBADOLLAR);
        } else {
            // -1 marks an absent balance.
            mobadollar = -1;
        }

        final String responseCode = jsonObject.getString(JSON_KEY_RESPONSE_CODE);

        CloseTransactionResponseCode res = CloseTransactionResponseCode.gen(responseCode);
        // An OK reply without mobadollar is downgraded to UNKNOWN_ERROR, so OK always means the
        // value is present. For example, {"response_code":"00_OK"} yields (-1, UNKNOWN_ERROR).
        if(res == CloseTransactionResponseCode.OK && !jsonObject.has(JSON_KEY_MOBADOLLAR)){
            return new CloseTransactionDto(mobadollar, CloseTransactionResponseCode.UNKNOWN_ERROR);
        }

        return new CloseTransactionDto(mobadollar, res);
    }
}
