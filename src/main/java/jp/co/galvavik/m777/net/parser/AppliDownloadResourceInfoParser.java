/*
 * Reads the first response entry as a JSON object and copies code, message, the URI list and size
 * into a DTO, each only when its key is present. On a JSONException the error is logged and the
 * DTO is still returned. Fields set before the failure keep their values, and later fields stay at
 * their defaults.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.net.dto.AppliDownloadResourceInfoDto;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliDownloadResourceInfoParser {
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String URIS = "URIs";
    private static final String SIZE = "size";

    public static AppliDownloadResourceInfoDto parse(final List<String> param) {
        AppliDownloadResourceInfoDto dto = new AppliDownloadResourceInfoDto();

        try {
            // Only the first list entry is parsed; any further entries are ignored.
            JSONObject jsonTop = new JSONObject(param.get(0));

            if (jsonTop.has(CODE)) {
                dto.setCode(jsonTop.getString(CODE));
            }
            if (jsonTop.has(MESSAGE)) {
                dto.setMessage(jsonTop.getString(MESSAGE));
            }
            if (jsonTop.has(URIS)) {
                JSONArray jarray = jsonTop.getJSONArray(URIS);
                ArrayList<String> urls = new ArrayList<>();

                for (int i = 0; i < jarray.length(); i ++) {
                    urls.add(jarray.getString(i));
                }
                // An empty URI array leaves the DTO's URL list unset rather than setting an empty
                // list.
                if (!urls.isEmpty()) {
                    dto.setUrls(urls);
                }
            }
            if (jsonTop.has(SIZE)) {
                // If size is present but not numeric, getInt throws, the catch below handles it,
                // and the size stays unset.
                dto.setSize(jsonTop.getInt(SIZE));
            }

        } catch (JSONException je) {
            M7Log.e("AppliDownloadResourceInfoDto:" +je);
        }

        return dto;
    }
}
