/*
 * Turns a split case-info answer into a CaseInfoDto for either slot or pachinko play. Both read
 * the same positions and differ only in how positions 11 and 12 are used: big and regular bonus
 * counts for slots, kakuhen and pachinko bonus counts otherwise. The list length decides the tail:
 * 15 entries add a chain count, 17 add step, floor and place, and any other length adds none.
 * Every number is trimmed before parsing and falls back to 0.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.net.dto.CaseInfoDto;

public class CaseInfoParser {
    private static final int HALL_ID = 1;
    private static final int CASE_ID = 2;
    private static final int SPEC = 3;
    private static final int COIN = 4;
    private static final int DOLLER = 6;
    private static final int CASE_DATA = 7;
    private static final int SLUMP = 8;
    private static final int MY_PURCHASED_COIN = 9;
    private static final int MY_TOTAL_COUNT = 10;
    private static final int MY_BB_COUNT = 11;
    private static final int MY_RB_COUNT = 12;
    private static final int MY_AT_COUNT = 13;
    private static final int CHAIN_CONT = 14;
    /**
     * STEP uses the same index 14 as CHAIN_CONT. Which meaning applies depends only on the
     * response size checked below.
     */
    private static final int STEP = 14;
    private static final int FLOOR = 15;
    private static final int PLACE = 16;

    public static CaseInfoDto parse(final List<String> response) {
        return parse(response, true);
    }

    public static CaseInfoDto parsePachinko(final List<String> response) {
        return parse(response, false);
    }

    private static final CaseInfoDto parse(final List<String> response, boolean slot) {
        CaseInfoDto caseInfoDto = new CaseInfoDto();

        caseInfoDto.setHallId(parseInt(response.get(HALL_ID)));
        caseInfoDto.setCaseId(parseInt(response.get(CASE_ID)));
        // The server's spec number is shifted down by one, so "3" becomes 2. An unparsable value
        // becomes 0 and then -1.
        caseInfoDto.setSpec(parseInt(response.get(SPEC)) - 1);
        caseInfoDto.setBall(parseInt(response.get(COIN)));
        caseInfoDto.setDollar(parseLong(response.get(DOLLER)));
        caseInfoDto.setCaseData(response.get(CASE_DATA));
        SlumpData slumpData = new SlumpData();
        // The raw slump string goes into a fresh SlumpData, which does its own parsing in
        // addGraphInfo.
        slumpData.addGraphInfo(response.get(SLUMP));
        caseInfoDto.setSlumpData(slumpData);
        caseInfoDto.setPurchasedBall(parseInt(response.get(MY_PURCHASED_COIN)));
        caseInfoDto.setTotalCount(parseInt(response.get(MY_TOTAL_COUNT)));
        int firstCount = parseInt(response.get(MY_BB_COUNT));
        int secondCount = parseInt(response.get(MY_RB_COUNT));
        if (slot) {
        caseInfoDto.setMyBigBonusCount(firstCount);
        caseInfoDto.setMyRegularBonusCount(secondCount);
        } else {
            caseInfoDto.setMyKakuhenBonusCount(firstCount);
            caseInfoDto.setMyPachinkoBonusCount(secondCount);
        }
        caseInfoDto.setMyAssistTimeCount(parseInt(response.get(MY_AT_COUNT)));
        // A size of 15 means indices 0 to 14, ending with the chain count. A size of 17 means 0 to
        // 16, ending with place.
        if (response.size() == 15) {
            caseInfoDto.setChainCount(parseInt(response.get(CHAIN_CONT)));
        } else if (response.size() == 17) {
            caseInfoDto.setmStep(parseInt(response.get(STEP)));
            caseInfoDto.setmFloor(parseInt(response.get(FLOOR)));
            caseInfoDto.setmPlace(parseInt(response.get(PLACE)));
        }

        return caseInfoDto;
    }

    /**
     * The value is trimmed before parsing, so " 12 " gives 12. A null entry throws a
     * NullPointerException at trim.
     */
    private static int parseInt(String s) {
        return Parser.parseInt(s.trim(), 0);
    }

    private static long parseLong(String s) {
        return Parser.parseLong(s.trim(), 0);
    }
}
