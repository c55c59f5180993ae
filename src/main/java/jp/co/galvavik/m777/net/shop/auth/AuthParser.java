/*
 * Reads the auth response from a JSON array in the first response string, whose second element is
 * an object holding the credential and response code.
 */
package jp.co.galvavik.m777.net.shop.auth;

import java.util.List;

import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthParser {
    private static final String JSON_KEY = "temporary_credential";
    private static final String JSON_KEY_RESPONSE_CODE = "response_code";

    /**
     * temporary_credential may be absent and then stays empty. A missing response_code, bad JSON,
     * or a short list throws, and the catch returns a default AuthDto reporting UNKNOWN_ERROR.
     */
    public static AuthDto parse(List<String> params) {
        try{
            JSONObject jsonObject = new JSONArray(params.get(0)).getJSONObject(1);
            String temporaryCredential = "";
            if(jsonObject.has(JSON_KEY)){
                temporaryCredential = jsonObject.getString(JSON_KEY);
            }
            String responseCode = jsonObject.getString(JSON_KEY_RESPONSE_CODE);
            AuthDto dto = new AuthDto();
            dto.setTemporaryCredential(temporaryCredential);

            // The code is matched against the enum's response strings such as "00_OK". An
            // unmatched value becomes UNKNOWN_ERROR.
            dto.setResponseCode(AuthResponseCode.gen(responseCode));
            return dto;
        }catch(Exception e){
            M7Log.e(e);
            return new AuthDto();
        }
    }
}
