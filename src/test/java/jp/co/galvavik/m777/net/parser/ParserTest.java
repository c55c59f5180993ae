/*
 * Feeds hand-built server answers, given as lists of lines, to Parser's static parse methods and
 * checks the DTOs, items and menu entries they produce. The case-info test switches the global
 * game type and puts it back in a finally block, because the game type decides how the same lines
 * are mapped. The footer-menu test works through MenuPartsManager's static menu, so its steps must
 * run in order: parse, sync, then parse again. Times in the answers are compared with TEN_O_CLOCK,
 * which GregorianCalendar builds in the JVM's default time zone.
 */
package jp.co.galvavik.m777.net.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.gadget.MenuParts;
import jp.co.galvavik.m777.gadget.MenuPartsManager;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.net.dto.AppliCheckDto;
import jp.co.galvavik.m777.net.dto.BuyDto;
import jp.co.galvavik.m777.net.dto.CaseInfoDto;
import jp.co.galvavik.m777.net.dto.RegularRequestDto;
import jp.co.galvavik.m777.net.dto.SeatInfoDto;
import jp.co.galvavik.m777.net.dto.UseItemDto;

/**
 * Server answers (already split into lines, as the network layer hands them on) through the parsers
 * into what the hall reads from them.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/** The local time the parsers read from "2030/01/15 10:00:00". */
	private static final long TEN_O_CLOCK = new GregorianCalendar(2030, 0, 15, 10, 0, 0).getTimeInMillis();

	@Test
	public void caseInfoReadsItsFifteenAndSeventeenLineForms() {
		// The game type is a global setting; it is saved here so the finally block can restore it
		// for later tests.
		Configuration.GameType type = Configuration.getGameType();
		try {
			Configuration.setGameType(Configuration.GameType.SLOT);
			// Index 0 is the result code, followed by hall, case, spec and ball. Index 5 holds an
			// empty line, and the lines after it are dollar, case data, slump CSV, purchased,
			// total, big, regular, assist time and chain. The values " 12 " and "1200 " show that
			// spaces around numbers are trimmed.
			CaseInfoDto dto = Parser.parseCaseInfoResponse(Arrays.asList("00", " 12 ", "345", "6", "1200 ", "",
					"987654321012", "{\"c\":1}", "10,5,,8,", "50", "800", "3", "2", "1x", "4"));
			assertEquals(12, dto.getHallId());
			assertEquals(345, dto.getCaseId());
			assertEquals("spec 6 from the server is setting index 5", 5, dto.getSpec());
			assertEquals(1200, dto.getBall());
			// The dollar value is beyond int range, so it must be read as a long.
			assertEquals(987654321012L, dto.getDollar());
			assertEquals("{\"c\":1}", dto.getCaseData());
			assertEquals(50, dto.getMyPurchasedBall());
			assertEquals(800, dto.getMyTotalCount());
			assertEquals(3, dto.getMyBigBonusCount());
			assertEquals(2, dto.getMyRegularBonusCount());
			// "1x" falls back to 0 without failing the whole parse, and the chain count after it,
			// 4, is still read.
			assertEquals("not a number", 0, dto.getMyAssistTimeCount());
			assertEquals(4, dto.getChainCount());
			// The fifteen-line form has no step, floor or place lines, so the step stays 0.
			assertEquals(0, dto.getmStep());
			// The slump points go to the main screen as CSV and are read back from it there.
			List<SlumpData.GraphInfo> points = dto.getSlumpData().getGraphInfoList();
			// The CSV "10,5,,8," gives two points: the empty field before 8 reads as 0, and the
			// trailing comma adds no point.
			assertEquals(Arrays.asList(new SlumpData.GraphInfo(10, 5), new SlumpData.GraphInfo(0, 8)), points);
			SlumpData again = new SlumpData();
			again.addGraphInfo(dto.getSlumpData().toCsv());
			assertEquals(points, again.getGraphInfoList());

			// In the seventeen-line form, step, floor and place are the last three lines (7, 8,
			// 9). The spec line holds 1, the slump line is empty, and index 11 holds 6.
			List<String> seventeen = new ArrayList<String>(Arrays.asList("00", "1", "2", "1", "0", "", "0", "", "",
					"0", "0", "6", "7", "0", "7", "8", "9"));
			dto = Parser.parseCaseInfoResponse(seventeen);
			// Spec 1 minus one gives setting index 0, just as spec 6 gave 5 above.
			assertEquals(0, dto.getSpec());
			// An empty slump line yields no points rather than an error.
			assertTrue(dto.getSlumpData().getGraphInfoList().isEmpty());
			// Index 14 is the step, 7, in this form, so the chain count is not taken from there as
			// it was with fifteen lines.
			assertEquals(0, dto.getChainCount());
			assertEquals(7, dto.getmStep());
			assertEquals(8, dto.getmFloor());
			assertEquals(9, dto.getmPlace());
			assertEquals(6, dto.getMyBigBonusCount());

			// Under PACHINKO the same lines fill the kakuhen (6) and pachinko (7) bonus counts,
			// and the big bonus count stays 0.
			Configuration.setGameType(Configuration.GameType.PACHINKO);
			dto = Parser.parseCaseInfoResponse(seventeen);
			assertEquals(6, dto.getMyKakuhenBonus());
			assertEquals(7, dto.getMyPachinkoBonus());
			assertEquals(0, dto.getMyBigBonusCount());
		} finally {
			// The restore runs even when an assertion fails, so SLOT or PACHINKO never leaks into
			// other tests.
			Configuration.setGameType(type);
		}
	}

	@Test
	public void seatInfoKeepsWhatWasReadBeforeABadField() {
		// One JSON array line: the result comes first, then area id, area name, hall id, hall
		// name, step, floor, case id, a number, app name, a package string, an empty string,
		// business hours, a money string, the exchange string, rate and the exchange rate as a
		// string.
		SeatInfoDto dto = Parser.parseSeatInfoResponse(Arrays.asList("[0,3,\"Area\",12,\"Hall\",2,5,345,12026315,"
				+ "\"Machine\",\"jp.obdelor.a12026315\",\"\",\"10:00-23:00\",\"20M$\",\"1 = 0.5M$\",20,\"0.5\"]"));
		assertEquals(3, dto.getAreaId());
		assertEquals("Hall", dto.getHallName());
		assertEquals(2, dto.getStep());
		assertEquals(5, dto.getFloor());
		assertEquals(345, dto.getCaseId());
		assertEquals("Machine", dto.getAppName());
		assertEquals("10:00-23:00", dto.getBusinessHours());
		assertEquals("1 = 0.5M$", dto.getExchange_string());
		assertEquals(20, dto.getRate());
		// "0.5" arrives as a string and is parsed to a float; a delta of 0 demands the exact
		// value, which 0.5 has in binary.
		assertEquals(0.5f, dto.getExchange_rate(), 0f);

		// Result only: nothing else is set, and the app name the loading stage reads is not null.
		dto = Parser.parseSeatInfoResponse(Arrays.asList("[0]"));
		assertEquals(-1, dto.getAreaId());
		assertEquals("", dto.getAppName());

		// The step is not a number: area and hall stay, what follows is not read.
		dto = Parser.parseSeatInfoResponse(Arrays.asList("[0,3,\"Area\",12,\"Hall\",\"two\",5,345]"));
		assertEquals(3, dto.getAreaId());
		assertEquals(12, dto.getHallId());
		assertEquals(-1, dto.getStep());
		assertEquals(-1, dto.getCaseId());
		assertEquals("", dto.getAppName());
	}

	@Test
	public void appliCheckReadsFlagsMessageAndOptionalChapter() {
		List<String> answer = new ArrayList<String>(Arrays.asList("00", "ようこそ", "Hall A,open 10:00,have fun",
				"", "", "", "", "", "", "2030/01/15 10:00:00", "1", "2", "0", "6"));
		AppliCheckDto dto = Parser.parseAppliCheckResponse(answer);
		assertEquals("ようこそ", dto.getDialogTitle());
		// Each comma in the welcome line becomes a newline.
		assertEquals("Hall A\nopen 10:00\nhave fun", dto.getWelcomeMessage());
		assertEquals("2030/01/15 10:00:00", dto.getServerTime());
		assertTrue(dto.isTutorial());
		assertFalse("only 1 marks a newbie", dto.isBeginner());
		assertEquals(6, dto.getAppSpec());
		assertEquals("no chapter line", 0, dto.getChapter());

		// Editing the mutable copy shows three things: a non-numeric tutorial flag reads as false,
		// beginner is set to 1, and two appended lines put the chapter at index 15, after an empty
		// index 14.
		answer.set(10, "x");
		answer.set(11, "1");
		answer.add("");
		answer.add("3");
		dto = Parser.parseAppliCheckResponse(answer);
		assertFalse(dto.isTutorial());
		assertTrue(dto.isBeginner());
		assertEquals(3, dto.getChapter());
	}

	@Test
	public void itemListIsElevenLinesPerItem() {
		// The count " 0 " is trimmed to zero items, and the lines after it are ignored.
		assertTrue(Parser.parseItemListResponse(Arrays.asList("00", " 0 ", "101", "x")).isEmpty());

		// The last item's empty image name is the answer's trailing empty line, which the split drops.
		List<Item> items = Parser.parseItemListResponse(Arrays.asList("00", "2",
				"101", "Skip", "skips a bonus", "2002", "3", "00:10:00", "5", "-", "2030/01/15 10:00:00", "1", "skip.png",
				"102", "Auto", "auto play", "1001", "0", "", "0", "2", "", "0"));
		// Each item takes eleven lines: id, name, description, function id, stock, effect time,
		// effect count, maximum usable, limit time, used count and image name.
		assertEquals(2, items.size());
		Item skip = items.get(0);
		assertEquals(101, skip.getItemId());
		assertEquals("Skip", skip.getItemName());
		// Function id 2002 marks the skip item here; Auto's 1001 does not.
		assertTrue(skip.isOnceSkipItem());
		assertEquals(3, skip.getItemNumber());
		assertEquals("00:10:00", skip.getEffectTime());
		assertEquals(5, skip.getEffectCount());
		// The "-" in the maximum line maps to 9999.
		assertEquals("no usable maximum", 9999, skip.getMaxUsableCount());
		// The limit line is parsed as local time, so it equals TEN_O_CLOCK.
		assertEquals(TEN_O_CLOCK, skip.getLimitTime());
		assertEquals(1, skip.getUsedItemNum());
		assertEquals("skip.png", skip.getImageName());
		assertTrue(skip.isUsable());
		assertFalse(skip.isUsing());

		Item auto = items.get(1);
		assertEquals(1001, auto.getFuncId());
		assertFalse(auto.isOnceSkipItem());
		// A stock of 0 makes the item empty.
		assertTrue(auto.isEmpty());
		assertEquals(2, auto.getMaxUsableCount());
		assertEquals("no limit", 0, auto.getLimitTime());
		assertEquals("", auto.getImageName());
	}

	@Test
	public void regularBuyAndUseItemAnswers() {
		// Six lines: result, news count, news text, cheat parameter, server time and a finished
		// flag.
		RegularRequestDto regular = Parser.parseRegularResponse(Arrays.asList("00", "x", "新台入荷", "-1,0,0",
				"2030/01/15 10:00:00", "1"));
		assertEquals("a bad news count counts as one", 1, regular.getNewsCount());
		assertEquals("新台入荷", regular.getNews());
		assertEquals("-1,0,0", regular.getCheatParameter());
		assertEquals(TEN_O_CLOCK, regular.getServerTime());
		// The last line's 1 sets the finished flag.
		assertTrue(regular.isCheatFinished());

		// 3000000000 exceeds int range, so the current dollar is read as a long.
		BuyDto buy = Parser.parseBuyResponse(Arrays.asList("00", "11", "3000000000", "50"));
		assertEquals(11, buy.getPchId());
		assertEquals(3000000000L, buy.getCurrentDollar());
		assertEquals(50, buy.getAmount());

		// The function id is the number after the colon in "x:2002"; the non-numeric prefix does
		// not stop it from being read.
		UseItemDto use = Parser.parseUseItemResponse(Arrays.asList("00", "2030/01/15 10:00:00", "1,2,3", "x:2002"));
		assertEquals(TEN_O_CLOCK, use.getServerTime());
		assertEquals("1,2,3", use.getCheatParameter());
		assertEquals(2002, use.getFuncId());
		// With only two lines, the missing cheat parameter becomes an empty string and the
		// function id becomes 0.
		use = Parser.parseUseItemResponse(Arrays.asList("00", "2030/01/15 10:00:00"));
		assertEquals("", use.getCheatParameter());
		assertEquals(0, use.getFuncId());
	}

	@Test
	public void footerMenuAnswerReplacesTheMenu() throws Exception {
		// Result 0 is followed by an array of entries, each with an act; a NODE entry carries its
		// own node array of sub-entries.
		Parser.parseFooterMenuResponse(Arrays.asList("[0,[{\"act\":\"NODE\",\"node\":["
				+ "{\"act\":\"OPTION\",\"name\":\"設定\"},{\"act\":\"JUMP\",\"url\":\"/_faq_list\"}]},"
				+ "{\"act\":\"PUSH\"},{\"act\":\"AUTO\"}]]"));
		// The same list object comes back across loads, so later assertions read the replaced
		// contents through this reference.
		List<MenuParts> menu = MenuPartsManager.getMenuArray();
		assertEquals(3, menu.size());
		assertEquals("NODE", menu.get(0).getAct());
		assertEquals("PUSH", menu.get(1).getAct());
		assertNull("no node key", menu.get(1).getNode());
		// Here the node array holds the NODE entry's two children.
		List<MenuParts> node = MenuPartsManager.getNodeArray();
		assertEquals(2, node.size());
		assertEquals("設定", node.get(0).getName());
		assertEquals("/_faq_list", node.get(1).getUrl());
		// Loaded (nothing to fetch): the loading stage goes on once sync calls back.
		final CountDownLatch synced = new CountDownLatch(1);
		// The latch lets the test wait up to ten seconds for the callback, which may arrive on
		// another thread.
		MenuPartsManager.sync(RuntimeEnvironment.getApplication(), new Runnable() {
			@Override
			public void run() {
				synced.countDown();
			}
		});
		assertTrue(synced.await(10, TimeUnit.SECONDS));
		assertTrue(MenuPartsManager.isReady());

		// A later load's answer replaces the menu, and its images are still to load.
		Parser.parseFooterMenuResponse(Arrays.asList("[0,[{\"act\":\"PUSH\",\"image\":\"/m/push.png\","
				+ "\"image2\":\"/m/push_on.png\"},{\"act\":\"AUTO\"}]]"));
		assertEquals(2, menu.size());
		assertEquals("PUSH", menu.get(0).getAct());
		assertEquals("/m/push.png", menu.get(0).getImage1());
		assertEquals("/m/push_on.png", menu.get(0).getImage2());
		// A missing image3 key stays null.
		assertNull(menu.get(0).getImage3());
		// With no NODE entry in the new answer, the node array is null, not empty.
		assertNull(MenuPartsManager.getNodeArray());
		// A new parse resets readiness, so sync has to run again before the loading stage may go
		// on.
		assertFalse(MenuPartsManager.isReady());

		// A result-only answer and a broken one leave the menu as it is.
		Parser.parseFooterMenuResponse(Arrays.asList("[0]"));
		Parser.parseFooterMenuResponse(Arrays.asList("[0,[{\"act\""));
		assertEquals(2, menu.size());
	}
}
