/*
 * Reads the periodic-request response by fixed list positions into a RegularRequestDto, and
 * records the raw server time string as the current server time in M7HallAmuseInfo. The list must
 * hold at least six elements (indices 0 to 5), because each field is read with get without a size
 * check. Index 0 is never read.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.RegularRequestDto;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

/**
 * <PRE>
 * 定期通信レスポンスを解析する。
 * </PRE>
 */
public class RegularParser {
	/**
	 * 設置告知・新着情報の対象件数
	 */
	private static final int NEWS_COUNT = 1;
	/**
	 * 設置告知・新着情報
	 */
	private static final int NEWS = 2;
	/**
	 * チートパラメータ
	 */
	private static final int CHEAT_PARAMETER = 3;
	/**
	 * サーバ時間
	 */
	private static final int SERVER_TIME = 4;
	/**
	 * チートフラグ：チートがおさまったら解除フラグ
	 */
	private static final int CHEAT_FINISH_FLAG = 5;

	public static RegularRequestDto parse(List<String> response) {
		RegularRequestDto dto = new RegularRequestDto();

		// A missing or non-numeric count falls back to 1, not 0.
		dto.setNewsCount(Parser.parseInt(response.get(NEWS_COUNT), 1));
		dto.setNews(response.get(NEWS));
		dto.setCheatParameter(response.get(CHEAT_PARAMETER));
		dto.setServerTime(M777Utility.changeStrToDateLong(response.get(SERVER_TIME)));
		// Only the exact value 1 sets cheatFinished. A value of 0, 2, or text that is not a number
		// (which parses to the default 0) leaves it false.
		dto.setCheatFinished(Parser.parseInt(response.get(CHEAT_FINISH_FLAG), 0) == 1);

		// Receives the unconverted string, while the DTO receives the value converted to a long.
		M7HallAmuseInfo.setNowServerTime(response.get(SERVER_TIME));

		return dto;
	}
}
