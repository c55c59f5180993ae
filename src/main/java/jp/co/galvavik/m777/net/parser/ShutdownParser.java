/*
 * Copies the second response line (index 1) into a ShutdownDto as its result URL. Index 0 is
 * ignored.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.ShutdownDto;

public class ShutdownParser {
    private static final int RESULT_URL = 1;

    public static ShutdownDto parse(List<String> response) {
        ShutdownDto dto = new ShutdownDto();
        dto.setResultUrl(response.get(RESULT_URL));
        return dto;
    }
}
