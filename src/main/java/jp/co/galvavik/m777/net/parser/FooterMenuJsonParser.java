/*
 * Parses a JSON array of a result code and, optionally, a list of menu objects, and rebuilds the
 * shared MenuPartsManager from that list. The DTO carries only the result code; the menu itself
 * lives in the manager.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.gadget.MenuParts;
import jp.co.galvavik.m777.gadget.MenuPartsManager;
import jp.co.galvavik.m777.net.dto.FooterMenuJsonDto;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FooterMenuJsonParser {

    private static final boolean log_output = false;

    private static final int RESULT_CODE = 0;
    private static final int MENU_BODY_TOP = 1;

    public static FooterMenuJsonDto parse(final List<String> param) {
        FooterMenuJsonDto dto = new FooterMenuJsonDto();

        try {
            JSONArray topJsonArray = new JSONArray(param.get(0));
            dto.setResultCode(topJsonArray.getInt(RESULT_CODE));

            // Without a second element, the manager is left exactly as it was.
            if (topJsonArray.length() > 1) { // メニューバーの中身があった場合
                JSONArray jsonArray = topJsonArray.getJSONArray(MENU_BODY_TOP);

                // A new answer replaces the menu of an earlier load.
                MenuPartsManager.clear();
                // 追加
                for (int i = 0; i < jsonArray.length(); i++) {
                    // If one entry fails to parse, the exception ends the loop. Entries added
                    // before it stay in the cleared manager, and the result code becomes -1.
                    JSONObject json = jsonArray.getJSONObject(i);
                    MenuPartsManager.addMenu(new MenuParts(json));
                }
            }
        } catch (JSONException e) {
            M7Log.e("FooterMenuJsonDto JSONExeption: " + e);
            dto.setResultCode(-1);
        }

        return dto;
    }
}
