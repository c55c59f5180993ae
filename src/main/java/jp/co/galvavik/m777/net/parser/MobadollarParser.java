/*
 * Reads the first response entry as a JSON array whose second element is an object holding
 * m_dollar as a string. The value goes into a MobadollarDto. An array of one element leaves the
 * DTO untouched.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.MobadollarDto;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobadollarParser {
    private static final int MOBADOLLAR_OBJECT = 1;

    private static final String MOBADOLLAR_KEY = "m_dollar";

    public static MobadollarDto parse(final List<String> params) {
        MobadollarDto dto = new MobadollarDto();
        try {
            JSONArray topArray = new JSONArray(params.get(0));
            if (topArray.length() > 1) {
                JSONObject json = topArray.getJSONObject(MOBADOLLAR_OBJECT);
                // getString needs the key to be present, or a JSONException is thrown and logged.
                // A non-numeric string makes Integer.parseInt throw a NumberFormatException, which
                // is not a JSONException and so is not caught here.
                dto.setMobadollar(Integer.parseInt(json.getString(MOBADOLLAR_KEY)));
            }
        } catch (JSONException e) {
            M7Log.e(e);
        }

        return dto;
    }
}
