package jp.co.galvavik.m777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.history.BonusHistory;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;
import jp.obdelor.a12026315.YoshimuneMainFragment;
import jp.obdelor.a12026315.canvas;

/**
 * The state rules play rests on: the bonus history keeps the newest ten, the case data comes back
 * as it was stored, and the server time of a regular answer ends the items whose time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotStateTest {

	@Test
	public void theBonusHistoryKeepsTheNewestTen() {
		ParlorBaseAccessor parlor = parlor("10000001");
		List<BonusHistory> added = new ArrayList<BonusHistory>();
		for (int i = 1; i <= 10; i++) {
			BonusHistory h = new BonusHistory(100 + i, 15 * i, i % 2 == 0 ? "y777" : "bar");
			parlor.notifyGetBonusHistory(h);
			added.add(h);
		}
		// the same entry told twice (directly and through notifyEndBonus) counts once
		parlor.notifyGetBonusHistory(added.get(9));
		assertEquals(added, parlor.getGameCount().getBonusHistories());

		// the eleventh pushes the oldest out, and so on
		BonusHistory eleventh = new BonusHistory(211, 60, "bar");
		parlor.notifyGetBonusHistory(eleventh);
		added.add(eleventh);
		assertEquals(added.subList(1, 11), parlor.getGameCount().getBonusHistories());
		BonusHistory twelfth = new BonusHistory(212, 180, "hime");
		parlor.notifyGetBonusHistory(twelfth);
		added.add(twelfth);
		assertEquals(added.subList(2, 12), parlor.getGameCount().getBonusHistories());
	}

	@Test
	public void theCaseDataComesBackAsStored() {
		YoshimuneMainFragment owner = canvas.activity;
		String engine = canvas.JNI_M777GetCaseData();
		try {
			ParlorBaseAccessor from = parlor("10000001");
			GameCount count = from.getGameCount();
			count.setTotalCount(321);
			count.setCurrentCount(21);
			count.setBigBonusCount(4);
			count.setRegularBonusCount(2);
			count.setTotalBalance(-57);
			from.notifyGetBonusHistory(new BonusHistory(80, 180, "y777"));
			from.notifyGetBonusHistory(new BonusHistory(12, 60, "bar"));
			canvas.JNI_SetReelPos(new int[] { 3, 5, 7 });
			String stored = new canvas(null, from).storeCaseData(count, count.getBonusHistories());
			String machine = canvas.JNI_M777GetCaseData();

			// a new hall and a machine elsewhere take it back
			canvas.JNI_SetGameData(new int[] { 0, 0, 0, 0 });
			canvas.JNI_SetReelPos(new int[] { 0, 0, 0 });
			ParlorBaseAccessor to = parlor("10000001");
			canvas game = new canvas(null, to);
			game.restoreCaseData(stored);
			GameCount back = to.getGameCount();
			assertEquals(321, back.getTotalCount());
			assertEquals(21, back.getCurrentCount());
			assertEquals(4, back.getBigBonusCount());
			assertEquals(2, back.getRegularBonusCount());
			assertEquals(-57, back.getTotalBalance());
			assertEquals(2, back.getBonusHistories().size());
			assertEquals("80 180 y777", text(back.getBonusHistories().get(0)));
			assertEquals("12 60 bar", text(back.getBonusHistories().get(1)));
			assertEquals(machine, canvas.JNI_M777GetCaseData());
			assertEquals(Arrays.asList(3, 5, 7), Arrays.asList(canvas.JNI_ReelPos(0), canvas.JNI_ReelPos(1), canvas.JNI_ReelPos(2)));
			// stored again it is the same
			assertEquals(stored, game.storeCaseData(back, back.getBonusHistories()));

			// no case data (a first start) changes nothing
			game.restoreCaseData(null);
			game.restoreCaseData("");
			assertEquals(321, back.getTotalCount());
			assertEquals(machine, canvas.JNI_M777GetCaseData());
		} finally {
			canvas.activity = owner;
			canvas.JNI_M777SetCaseData(engine);
		}
	}

	@Test
	public void theServerTimeOfARegularAnswerEndsItemsWhoseTimeIsUp() {
		long serverTime = Parser.parseRegularResponse(
				Arrays.asList("00", "1", "news", "-1,0,0", "2026/05/01 12:00:00", "0")).getServerTime();
		List<Item> items = Parser.parseItemListResponse(Arrays.asList("00", "3",
				"131", "設定1UPｶｰﾄﾞ", "", "100", "2", "00:15:00", "-1", "-1", "2026/05/01 11:59:59", "1", "a.png",
				"103", "ﾉﾝｽﾄｯﾌﾟｶｰﾄﾞ", "", "1000", "0", "00:15:00", "-1", "-1", "2026/05/01 11:59:59", "3", "b.png",
				"99", "ｽｷｯﾌﾟｶｰﾄﾞ", "", "2000", "1", "00:15:00", "-1", "-1", "2026/05/01 12:00:00", "2", "c.png"));
		ItemManager manager = new ItemManager(items, serverTime - 60000, null, new Handler(Looper.getMainLooper()));
		List<Item> finished = new ArrayList<Item>();
		manager.setGameDataAccessor(game(finished));
		for (Item item : items) {
			assertTrue(item.getItemName(), item.isUsing());
		}

		manager.updateItems(serverTime);
		// ended: one still in stock stays in the list, the last one leaves it
		assertFalse(manager.findItem(131).isUsing());
		assertNull(manager.findItem(103));
		// a limit equal to the server time is not up yet
		assertNotNull(manager.findItem(99));
		assertTrue(manager.findItem(99).isUsing());
		assertEquals(2, finished.size());

		manager.updateItems(serverTime + 1000);
		assertFalse(manager.findItem(99).isUsing());
		assertEquals(3, finished.size());
	}

	/** An accessor with a fresh game count, user and empty item list, as the main screen sets it up. */
	private static ParlorBaseAccessor parlor(String userId) {
		ParlorBaseAccessor parlor = new ParlorBaseAccessor(null);
		parlor.setGameCount(new GameCount());
		UserState user = new UserState();
		user.setMuid(userId);
		parlor.setUserState(user);
		parlor.setItemManager(new ItemManager(new ArrayList<Item>(), 0, null, new Handler(Looper.getMainLooper())));
		return parlor;
	}

	private static String text(BonusHistory h) {
		return h.getGameCount() + " " + h.getAcquiredBall() + " " + h.getBonusImageName();
	}

	/** The game side of the item manager, noting the items it is told have ended. */
	private static GameDataAccessor game(List<Item> finished) {
		return (GameDataAccessor) Proxy.newProxyInstance(GameDataAccessor.class.getClassLoader(),
				new Class<?>[] { GameDataAccessor.class }, (proxy, method, args) -> {
					if (method.getName().equals("onFinishUsingItem")) {
						finished.add((Item) args[0]);
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
	}
}
