/*
 * Maps a split server answer onto an AppliCheckDto by fixed list positions. Numbers fall back to 0
 * through Parser.parseInt, and the flags count as true only for the value 1. Positions 1 to 13 are
 * read without a guard, so a list of fewer than 14 entries throws. Only the chapter at position 15
 * is optional.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.AppliCheckDto;
import jp.co.galvavik.m777.state.SoundPackState;

public class AppliCheckParser {
    private static final int W_TITLE = 1;
    private static final int W_MESSAGE = 2;
    private static final int S_TIME = 9;
    private static final int TUTORIAL = 10;
    private static final int NEWBIE = 11;
    private static final int SOUNDPACK = 12;
    private static final int APPSPEC = 13;
    private static final int CHAPTER = 15;


    public static AppliCheckDto parse(final List<String> param) {
        AppliCheckDto appliCheckDto = new AppliCheckDto();

        appliCheckDto.setAppSpec(Parser.parseInt(param.get(APPSPEC), 0));
        appliCheckDto.setTutorial(Parser.parseInt(param.get(TUTORIAL), 0) == 1);
        appliCheckDto.setBeginner(Parser.parseInt(param.get(NEWBIE), 0) == 1);
        // Commas in the welcome message become line breaks, so "a,b" is shown on two lines.
        appliCheckDto.setWelcomeMessage(param.get(W_MESSAGE).replace(',', '\n'));
        appliCheckDto.setSoundPack(SoundPackState.gen(Parser.parseInt(param.get(SOUNDPACK), 0)));
        appliCheckDto.setServerTime(param.get(S_TIME));
        appliCheckDto.setDialogTitle(param.get(W_TITLE));
        // A list of 14 or 15 entries has no index 15; the resulting IndexOutOfBoundsException is
        // caught and the chapter is set to 0.
        try {
            appliCheckDto.setChapter(Parser.parseInt(param.get(CHAPTER),0));
        } catch (IndexOutOfBoundsException e) {
            appliCheckDto.setChapter(0);
        }

        return appliCheckDto;
    }
}
