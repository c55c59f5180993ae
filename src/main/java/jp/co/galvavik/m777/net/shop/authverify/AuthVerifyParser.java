/*
 * Turns a raw auth-verify reply into an AuthVerifyDto. It reads the response_code field from the
 * second element of the JSON array held in the first list entry.
 */
package jp.co.galvavik.m777.net.shop.authverify;

import java.util.List;

import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthVerifyParser {
    private static final String JSON_KEY_RESPONSE_CODE = "response_code";

    public static AuthVerifyDto parse(List<String> params) {

        try {
            final JSONArray json = new JSONArray(params.get(0));
            final JSONObject jsonObject = json.getJSONObject(1);
            final String responseCode = jsonObject.getString(JSON_KEY_RESPONSE_CODE);

            final AuthVerifyDto dto = new AuthVerifyDto();
            dto.setResponseCode(AuthVerifyResponseCode.gen(responseCode));

            return dto;
        } catch (Exception e) {
            // Any failure is logged and falls through to a DTO left at UNKNOWN_ERROR: an empty
            // list, bad JSON, an array shorter than two, or no response_code.
            M7Log.e(e);
        }

        return new AuthVerifyDto();
    }
}
