package jp.co.galvavik.m777;

import static jp.obdelor.a12026315.Hall.IDLE;
import static jp.obdelor.a12026315.Hall.LEVER;
import static jp.obdelor.a12026315.Hall.STOP1;
import static jp.obdelor.a12026315.Hall.STOP2;
import static jp.obdelor.a12026315.Hall.STOP3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.dialog.fragment.BuyMedalDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.ShortMobadollarDialogFragment;
import jp.co.galvavik.m777.state.UserState;
import jp.obdelor.a12026315.AppTest;
import jp.obdelor.a12026315.Hall;
import jp.obdelor.a12026315.canvas;

/**
 * The rules under play, on the running main screen: the medal check before a bet with its buy or
 * shortage dialog, and when the regular sync may go out.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotPlayRulesTest extends AppTest {

	@Test
	public void aBetNeedsMedalsAndShortOnesBuyOrShowTheShortage() {
		int sent = Hall.server().requests().size();
		hall = Hall.toMain();
		// a game an earlier test left running is played out: the sync waits for stopped reels
		hall.finishGame();
		// the first sync goes with the real counts before they are set here
		hall.until("the first regular request", () -> syncs(sent) >= 1, 5000);
		ParlorBaseAccessor parlor = hall.main().getParlorBaseAccessor();
		UserState user = parlor.getUserState();
		int price = parlor.getBetParamsStorage().getFixPrice();
		int medals = user.getBall();
		long dollars = user.getDollar();
		try {
			user.setBall(3);
			assertTrue("3 medals cover the bet", parlor.notifyStartBet(3));
			hall.pump(600);
			assertTrue(hall.dialogs().isEmpty());

			// 2 medals do not; the price in M$ buys more
			user.setBall(2);
			user.setDollar(price);
			assertFalse(parlor.notifyStartBet(3));
			hall.until("the buy dialog", () -> shown(BuyMedalDialogFragment.class), 5000);
			hall.press("いいえ");
			hall.until("closed", () -> hall.dialogs().isEmpty(), 5000);
			hall.pump(600);

			// one M$ less brings the shortage dialog
			user.setDollar(price - 1);
			assertFalse(parlor.notifyStartBet(3));
			hall.until("the shortage dialog", () -> shown(ShortMobadollarDialogFragment.class), 5000);
			assertFalse(shown(BuyMedalDialogFragment.class));
			hall.press("閉じる");
			hall.until("closed", () -> hall.dialogs().isEmpty(), 5000);
		} finally {
			user.setBall(medals);
			user.setDollar(dollars);
		}
	}

	@Test
	public void theRegularSyncWaitsForPlayableTimeAndStoppedReels() throws Exception {
		int sent = Hall.server().requests().size();
		// due at the start, it waits while the welcome dialog shows over the machine
		Hall.placeArchive();
		hall = Hall.launch();
		hall.chooseHost(Hall.server().host(), false, false);
		hall.allowStorage();
		hall.until("the machine under the welcome dialog", () -> hall.main() != null && !hall.dialogs().isEmpty()
				&& canvas.getMainScene() == canvas.APP_SCENE_MAINGAME, 60000);
		hall.pump(1000);
		assertEquals("not sent", 0, syncs(sent));
		hall.waitForGame();
		hall.until("the first regular request", () -> syncs(sent) >= 1, 5000);
		ParlorBaseAccessor parlor = hall.main().getParlorBaseAccessor();

		// due while the reels turn: it waits for their stop
		hall.finishGame();
		if (parlor.getUserState().getAllBall() < 3) {
			hall.pushAt(IDLE);
			hall.press("はい");
			hall.until("medals bought", () -> parlor.getUserState().getAllBall() >= 3, 5000);
			hall.pump(600);
		}
		hall.pushAt(IDLE);
		hall.pushAt(LEVER);
		hall.until("the reels turning", () -> parlor.getReelStopRemainingMilliTime() > 0, 5000);
		int before = Hall.server().requests().size();
		makeRegularRequestDue(parlor);
		hall.pump(1000);
		assertEquals("due", 0, parlor.getRegularRequestRemainingMilliTime());
		assertEquals("not sent", 0, syncs(before));
		hall.pushAt(STOP1);
		hall.pushAt(STOP2);
		hall.pushAt(STOP3);
		hall.until("the regular request after the stop", () -> syncs(before) > 0, 5000);
		assertTrue("the next one scheduled", parlor.getRegularRequestRemainingMilliTime() > 0);
		JSONObject data = new JSONObject(firstSync(before).get("data"));
		assertEquals("built with the reels standing", canvas.JNI_ReelPos(0) + "," + canvas.JNI_ReelPos(1) + ","
				+ canvas.JNI_ReelPos(2), data.getInt("repos1") + "," + data.getInt("repos2") + "," + data.getInt("repos3"));
	}

	/**
	 * Stands for the 20 to 60 s wait of the regular timer: its next due time is set to the past,
	 * as it is at the start.
	 */
	private static void makeRegularRequestDue(ParlorBaseAccessor parlor) throws Exception {
		Field manager = ParlorBaseAccessor.class.getDeclaredField("mRegularRequestManager");
		manager.setAccessible(true);
		Object timer = manager.get(parlor);
		Field next = timer.getClass().getDeclaredField("mNext");
		next.setAccessible(true);
		next.setLong(timer, 0);
	}

	private boolean shown(Class<? extends DialogFragment> type) {
		for (DialogFragment d : hall.dialogs()) {
			if (type.isInstance(d)) {
				return true;
			}
		}
		return false;
	}

	/** Regular-style requests (1002, not resting) since this index. */
	private static int syncs(int since) {
		int n = 0;
		for (Map<String, String> r : since(since)) {
			if ("1002".equals(r.get("nid")) && "0".equals(r.get("sleep"))) {
				n++;
			}
		}
		return n;
	}

	private static Map<String, String> firstSync(int since) {
		for (Map<String, String> r : since(since)) {
			if ("1002".equals(r.get("nid")) && "0".equals(r.get("sleep"))) {
				return r;
			}
		}
		throw new AssertionError("no 1002");
	}

	private static List<Map<String, String>> since(int index) {
		List<Map<String, String>> all = Hall.server().requests();
		return all.subList(index, all.size());
	}
}
