/*
 * Builds a UseItemDto from the item-use response. The server time at index 1 is required. The
 * cheat parameter at index 2 and the function ID at index 3 are read only when the list is long
 * enough to hold them.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.UseItemDto;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

public class UseItemParser {
    private static final int SERVER_TIME = 1;
    private static final int CHEAT_PARAMETER = 2;
    private static final int FUNC_ID = 3;

    public static UseItemDto parse(List<String> response) {
        UseItemDto dto = new UseItemDto();

        dto.setServerTime(M777Utility.changeStrToDateLong(response.get(SERVER_TIME)));
        if (response.size() > CHEAT_PARAMETER) {
            dto.setCheatParameter(response.get((CHEAT_PARAMETER)));
        }

        if (response.size() > FUNC_ID){
            // The entry is expected as key:value, and only the part after the first colon is
            // parsed. For example, "func:12" gives 12, and "func:x" gives the default 0.
            dto.setFuncId(Parser.parseInt(response.get(FUNC_ID).split(":")[1], 0));
        }

        // The raw server time string is also pushed to the shared hall info, in the same way
        // RegularParser does.
        M7HallAmuseInfo.setNowServerTime(response.get(SERVER_TIME));
        return dto;
    }
}
