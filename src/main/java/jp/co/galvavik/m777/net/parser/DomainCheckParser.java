/*
 * Reads the first response entry as a JSON array holding a result code and, optionally, a URL. The
 * code and the URL's authority go into a DomainCheckDto. Any exception along the way is logged and
 * turns the code into -1.
 */
package jp.co.galvavik.m777.net.parser;

import java.net.URL;
import java.util.List;

import jp.co.galvavik.m777.net.dto.DomainCheckDto;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;

public class DomainCheckParser {
    private static final int RESULT_CODE = 0;
    private static final int DOMAIN = 1;

    public static DomainCheckDto parse(final List<String> response) {
        DomainCheckDto domainDto = new DomainCheckDto();

        try {
            JSONArray jsonArray = new JSONArray(response.get(0));
            int resultCode = jsonArray.getInt(RESULT_CODE);
            // Codes of 1 or less collapse to 0, so 1 becomes 0 while 2 stays 2.
            domainDto.setcResCode(resultCode > 1 ? resultCode : 0);
            // 二番目の要素があるときのみホスト部を設定する
            if (jsonArray.length() > 1) {
                String withProtcol = jsonArray.getString(DOMAIN);
                URL url = new URL(withProtcol);
                domainDto.setAuthority(url.getAuthority());
            }
        } catch (Exception e){
            M7Log.e(e);
            domainDto.setcResCode(-1);
        }

        return domainDto;
    }
}
