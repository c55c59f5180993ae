/*
 * Reads the purchase id, the current dollar balance and the coin amount from positions 1 to 3, and
 * turns each unparsable value into 0.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.BuyDto;

public class BuyParser {
    private static final int PCH_ID = 1;
    private static final int DOLLAR = 2;
    private static final int COIN = 3;

    public static BuyDto parse(final List<String> response) {
        BuyDto buyDto = new BuyDto();

        buyDto.setPchId(Parser.parseInt(response.get(PCH_ID), 0));
        buyDto.setCurrentDollar(Parser.parseLong(response.get(DOLLAR), 0));
        buyDto.setAmount(Parser.parseInt(response.get(COIN), 0));
        return buyDto;
    }
}
