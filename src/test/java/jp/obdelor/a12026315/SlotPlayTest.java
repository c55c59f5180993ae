package jp.obdelor.a12026315;

import static jp.obdelor.a12026315.Hall.IDLE;
import static jp.obdelor.a12026315.Hall.LEVER;
import static jp.obdelor.a12026315.Hall.STOP1;
import static jp.obdelor.a12026315.Hall.STOP2;
import static jp.obdelor.a12026315.Hall.STOP3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.ParlorBaseAccessor;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.fragment.BuyMedalDialogFragment;
import jp.co.galvavik.m777.gadget.MarqueeView;
import jp.co.galvavik.m777.history.HistoryTabActivity;
import jp.co.galvavik.m777.item.Item;
import jp.obdelor.a12026315.app.define.define;

/**
 * Playing the slot machine from the launcher as a user does: PUSH games, bonuses, auto play, the
 * medal exchange and the regular sync with the saved case data.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotPlayTest extends AppTest {


	/** Function id of the non-stop card. */
	private static final int NON_STOP = 1000;


	@Test
	public void pushPlaysAGameAndTheDataPanelFlips() {
		hall = Hall.toMain();
		hall.finishGame();
		settle();

		ViewFlipper panel = (ViewFlipper) hall.view(R.id.number_panel_view_flipper);
		assertEquals(0, panel.getDisplayedChild());
		hall.tap(R.id.panel_arrow_left);
		assertEquals(1, panel.getDisplayedChild());
		hall.tap(R.id.panel_arrow_right);
		assertEquals(0, panel.getDisplayedChild());
		fling(panel, -1);
		assertEquals(1, panel.getDisplayedChild());
		fling(panel, 1);
		assertEquals(0, panel.getDisplayedChild());

		// a game outside a bonus, so that it counts
		for (int i = 0; i < 20 && machine()[define.M_NGAMEDATA_BONUS] != 0; i++) {
			game();
		}
		buyIfShort();
		settle();
		long medals = hall.seg(R.id.currentCoin);
		long current = hall.seg(R.id.currentRollCount);
		long total = hall.seg(R.id.totalRollCount);
		int[] before = machine();

		hall.pushAt(IDLE);
		int bet = machine()[define.M_NGAMEDATA_IN_COIN] - before[define.M_NGAMEDATA_IN_COIN];
		assertTrue("a bet of 3 or a replay: " + bet, bet == 3 || bet == 0);
		hall.until("the bet taken from the medals", () -> hall.seg(R.id.currentCoin) == medals - bet, 5000);

		hall.pushAt(LEVER);
		hall.until("the game counted", () -> hall.seg(R.id.currentRollCount) == current + 1
				&& hall.seg(R.id.totalRollCount) == total + 1, 5000);
		// a menu asked for while the reels turn waits for them, and the help line says so
		hall.tap(R.id.m777_game_button_menu_icon);
		hall.until("the help line", () -> "リール停止後に表示します。".equals(helpLine()), 5000);

		hall.pushAt(STOP1);
		hall.pushAt(STOP2);
		hall.pushAt(STOP3);
		hall.until("the menu after the stop, the help line cleared",
				() -> menuDialog() != null && helpLine() == null, 5000);
		menuDialog().dismiss();
		hall.until("the payout", () -> canvas.m_nReel_spin == IDLE, 5000);
		int pay = machine()[define.M_NGAMEDATA_OUT_COIN] - before[define.M_NGAMEDATA_OUT_COIN];
		hall.until("the payout added to the medals", () -> hall.seg(R.id.currentCoin) == medals - bet + pay, 5000);
		// a while after the stop the help line asks for the auto button
		hall.until("the auto-play prompt", () -> "オートボタンを押すとオートプレイ開始".equals(helpLine()), 8000);
	}

	@Test
	public void aBonusCountsGoesToTheHistoryAndTheServer() throws Exception {
		hall = Hall.toMain();
		// a bonus running from before ends first
		for (int i = 0; i < 20 && machine()[define.M_NGAMEDATA_BONUS] != 0; i++) {
			game();
		}
		settle();
		long bb = hall.seg(R.id.bbCount);
		long rb = hall.seg(R.id.rbCount);
		int sent = Hall.server().requests().size();

		for (int i = 0; i < 150 && machine()[define.M_NGAMEDATA_BONUS] == 0; i++) {
			game();
		}
		boolean big = machine()[define.M_NGAMEDATA_BONUS] != 3;
		int out = machine()[define.M_NGAMEDATA_OUT_COIN];
		hall.until("the bonus counted", () -> hall.seg(R.id.bbCount) == bb + (big ? 1 : 0)
				&& hall.seg(R.id.rbCount) == rb + (big ? 0 : 1), 5000);
		long games = hall.seg(R.id.currentRollCount);

		hall.until("the start of the bonus sent", () -> last(requestsSince(sent), "seg", big ? 100 : 200) != null, 5000);
		Map<String, String> start = last(requestsSince(sent), "seg", big ? 100 : 200);
		assertEquals("" + ((big ? 100 : 200) + games / 100), start.get("seg"));
		assertEquals("" + hall.seg(R.id.bbCount), start.get("now_bns_cnt"));
		assertEquals("" + hall.seg(R.id.rbCount), start.get("now_cbns_cnt"));
		assertTrue(start.containsKey("slump"));
		// the player's own count of this bonus kind rose with it
		String mine = big ? "bns_cnt" : "cbns_cnt";
		List<Map<String, String>> all = Hall.server().requests();
		Map<String, String> earlier = null;
		for (Map<String, String> r : all.subList(0, all.indexOf(start))) {
			if ("1002".equals(r.get("nid"))) {
				earlier = r;
			}
		}
		assertEquals(Integer.parseInt(earlier.get(mine)) + 1, Integer.parseInt(start.get(mine)));

		for (int i = 0; i < 20 && machine()[define.M_NGAMEDATA_BONUS] != 0; i++) {
			game();
		}
		assertEquals("the bonus over", 0, machine()[define.M_NGAMEDATA_BONUS]);
		int acquired = machine()[define.M_NGAMEDATA_OUT_COIN] - out;
		String image = big ? "y777|hime" : "bar";

		// the end of the bonus goes to the server with the history in the case data
		hall.until("the end of the bonus sent", () -> lastHistory(requestsSince(sent)) != null
				&& lastHistory(requestsSince(sent)).optInt("ac") == acquired, 5000);
		JSONObject history = lastHistory(requestsSince(sent));
		assertEquals(games, history.getInt("gc"));
		assertTrue(history.getString("bi"), history.getString("bi").matches(image));
		// and that case data no longer has the bonus running, for a start restored from it
		assertEquals(0, lastData(requestsSince(sent)).getInt("yoshimuneBTI"));

		// and the history screen shows it first
		hall.tap(R.id.m777_game_button_menu_icon);
		hall.press("データ表示");
		Intent intent = shadowOf(hall.activity).getNextStartedActivityForResult().intent;
		ActivityController<HistoryTabActivity> screen = Robolectric.buildActivity(HistoryTabActivity.class, intent).setup();
		try {
			((TabLayout) screen.get().findViewById(R.id.tabs)).getTabAt(0).select();
			shadowOf(Looper.getMainLooper()).idle();
			TableLayout table = (TableLayout) screen.get().findViewById(R.id.bonusHistoryTable);
			assertNotNull(table);
			View row = table.getChildAt(table.getChildCount() - 10);
			assertEquals(games, seg(row.findViewById(R.id.rollSegView)));
			assertEquals(acquired, seg(row.findViewById(R.id.medalSegView)));
		} finally {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void autoPlaysWithoutPushAndStopsAtABonus() {
		hall = Hall.toMain();
		// a non-stop card (used in an earlier test) keeps auto play going through bonuses: end it
		Item nonStop = parlor().findUsingItemByFuncId(NON_STOP);
		if (nonStop != null) {
			parlor().notifyFinishItem(nonStop.getItemId());
			hall.until("the non-stop card ended", () -> !parlor().isUsingNonStopItem(), 5000);
		}
		hall.finishGame();
		settle();
		buyIfShort();
		long bonuses = hall.seg(R.id.bbCount) + hall.seg(R.id.rbCount);
		int games = machine()[define.M_NGAMEDATA_ALL_COUNT];
		View auto = hall.view(R.id.m777_game_button_auto_icon);

		hall.tap(R.id.m777_game_button_auto_icon);
		hall.until("the auto icon on", auto::isSelected, 5000);
		hall.until("the auto help", () -> helpLine() != null && helpLine().endsWith("\nボーナスが成立すると自動停止します。"), 5000);
		// (a bonus flagged in the first game may stop auto play after it)
		hall.until("a game without PUSH", () -> machine()[define.M_NGAMEDATA_ALL_COUNT] >= games + 1, 20000);

		long end = System.currentTimeMillis() + 180000;
		while (auto.isSelected()) {
			assertTrue("auto play stops at a bonus", System.currentTimeMillis() < end);
			if (buyDialog() != null) {
				hall.press("はい");
			}
			hall.pump(100);
		}
		hall.until("the bonus help", () -> "ボーナスが成立しました。\nオートプレイを停止します。".equals(helpLine()), 5000);
		// the bonus won starts at the latest with the next game
		if (hall.seg(R.id.bbCount) + hall.seg(R.id.rbCount) == bonuses) {
			game();
			hall.pump(300);
		}
		assertEquals(bonuses + 1, hall.seg(R.id.bbCount) + hall.seg(R.id.rbCount));
	}

	@Test
	public void outOfMedalsTheBuyDialogExchangesMobadollars() {
		hall = Hall.toMain();
		ParlorBaseAccessor parlor = parlor();
		hall.finishGame();
		spendMedals(parlor);
		int sent = Hall.server().requests().size();
		long dollars = hall.seg(R.id.mobaDollar);
		pushWithoutMedals(parlor, () -> buyDialog() != null);
		assertNotNull(Hall.findText(buyDialog().getDialog().getWindow().getDecorView(), "いいえ"));
		hall.press("はい");
		hall.until("medals for M$", () -> hall.seg(R.id.currentCoin) == 50 && hall.seg(R.id.mobaDollar) == dollars - 1000, 5000);
		List<Map<String, String>> buys = buys(sent);
		assertEquals(1, buys.size());
		assertEquals("1000", buys.get(0).get("coin"));
		assertEquals("0", buys.get(0).get("u_coin"));
		hall.pump(600);

		// the auto exchange buys now and without asking next time
		spendMedals(parlor);
		pushWithoutMedals(parlor, () -> buyDialog() != null);
		hall.press("自動で交換する");
		hall.until("medals for M$", () -> hall.seg(R.id.currentCoin) == 50 && hall.seg(R.id.mobaDollar) == dollars - 2000, 5000);
		hall.pump(600);
		spendMedals(parlor);
		pushWithoutMedals(parlor, () -> hall.seg(R.id.currentCoin) == 50);
		assertEquals(null, buyDialog());
		assertEquals(dollars - 3000, hall.seg(R.id.mobaDollar));
		assertEquals(3, buys(sent).size());
	}

	@Test
	public void regularSyncSendsTheCountersAndTheCaseDataIsRestored() throws Exception {
		int sent = Hall.server().requests().size();
		hall = Hall.toMain();
		settle();

		// the first regular request is due at once
		hall.until("the first regular request", () -> regular(requestsSince(sent)) != null, 5000);
		Map<String, String> first = regular(requestsSince(sent));
		JSONObject data = new JSONObject(first.get("data"));
		assertEquals(first.get("rotate"), "" + data.getLong("tc"));
		assertEquals(first.get("now_rotate"), "" + data.getLong("cc"));
		assertEquals(first.get("now_bns_cnt"), "" + data.getLong("bb"));
		assertEquals(first.get("now_cbns_cnt"), "" + data.getLong("rb"));
		assertEquals(hall.seg(R.id.totalRollCount), data.getLong("tc"));
		assertEquals(hall.seg(R.id.currentRollCount), data.getLong("cc"));
		int[] reels = reels();
		assertEquals(join(reels), data.getInt("repos1") + "," + data.getInt("repos2") + "," + data.getInt("repos3"));
		assertFalse(data.getString("yoshimuneCasedata").isEmpty());
		// the medals shown, or before the payout of a game the start resumed at its end
		hall.finishGame();
		long medals = hall.seg(R.id.currentCoin);
		long sentMedals = Long.parseLong(first.get("u_coin"));
		assertTrue(sentMedals + " / " + medals, medals == sentMedals || medals == sentMedals + machine()[define.M_NGAMEDATA_PAYOUT]);
		// the saved item belongs to the signed-in user
		assertEquals(first.get("m_uid"), data.getJSONObject("yoshimuneI").getString("yoshimuneIU"));
		// the server time of the answer is taken
		hall.until("the server time", () -> parlor().getLastServerTime() > 0, 5000);
		assertTrue(Math.abs(parlor().getLastServerTime() - System.currentTimeMillis()) < 60000);

		// its news scrolls once through the marquee, 20 to 60 s after the answer
		MarqueeView marquee = marquee();
		assertEquals(0, drawn(marquee).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		List<Float> x = drawn(marquee);
		assertEquals(1, x.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<Float> x2 = drawn(marquee);
		assertEquals(1, x2.size());
		assertTrue("scrolls to the left", x2.get(0) < x.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("gone after one pass", 0, drawn(marquee).size());
		assertEquals(0, drawn(marquee).size());

		// a game is saved to the local files (a game that sends a bonus request is synced instead)
		File dir = new File(hall.activity.getFilesDir(), "m777_app_dir");
		for (int i = 0; i < 20; i++) {
			int before = Hall.server().requests().size();
			game();
			hall.pump(500);
			if (dir.exists() && requestsSince(before).isEmpty()) {
				break;
			}
		}
		for (String name : new String[] { "case_data", "user_state", "game_count" }) {
			assertTrue(name, new File(dir, name).exists());
		}
		settle();
		String counters = counters();
		int[] saved = reels();
		hall.pump(200);
		hall.close();

		// the next start restores the machine from them (a new process's engine does not hold the
		// old state: its reels are moved away)
		canvas.JNI_SetReelPos(new int[] { (saved[0] + 1) % 21, (saved[1] + 1) % 21, (saved[2] + 1) % 21 });
		int sent2 = Hall.server().requests().size();
		hall = Hall.toMain();
		assertTrue(hall.activity.getIntent().getBooleanExtra(MainFragment.INTENT_VAL_NAME_FLAG_LOCAL_DATA, false));
		assertEquals(join(saved), join(reels()));
		hall.until("the saved counters", () -> counters.equals(counters()), 5000);
		// they go to the server with the next regular request, and the local files go
		hall.until("the regular request", () -> regular(requestsSince(sent2)) != null, 5000);
		assertEquals(counters.split(" ")[3], regular(requestsSince(sent2)).get("rotate"));
		hall.until("the local files gone", () -> !dir.exists(), 5000);
		hall.pump(200);
		hall.close();

		// without them the next start restores the machine from the server's case info
		canvas.JNI_SetReelPos(new int[] { (saved[0] + 2) % 21, (saved[1] + 2) % 21, (saved[2] + 2) % 21 });
		hall = Hall.toMain();
		assertFalse(hall.activity.getIntent().getBooleanExtra(MainFragment.INTENT_VAL_NAME_FLAG_LOCAL_DATA, false));
		assertEquals(join(saved), join(reels()));
		hall.until("the counters from the server", () -> counters.equals(counters()), 5000);
	}

	// ---- playing

	/** The machine's game data (define.M_NGAMEDATA_*). */
	private static int[] machine() {
		return YoshimuneMainFragment.can.JNI_getGameData();
	}

	private static int[] reels() {
		return new int[] { canvas.JNI_ReelPos(0), canvas.JNI_ReelPos(1), canvas.JNI_ReelPos(2) };
	}

	/** One game with PUSH: bet, lever, three stops, payout. Short of medals, buys them first. */
	private void game() {
		hall.finishGame();
		hall.pushAt(IDLE);
		if (canvas.m_nReel_spin == IDLE) {
			hall.press("はい");
			hall.until("medals bought", () -> hall.seg(R.id.currentCoin) >= 3, 10000);
			hall.pump(600);
			hall.pushAt(IDLE);
		}
		hall.pushAt(LEVER);
		hall.pushAt(STOP1);
		hall.pushAt(STOP2);
		hall.pushAt(STOP3);
		hall.until("the payout", () -> canvas.m_nReel_spin == IDLE, 10000);
	}

	/** Waits until the data panel shows the hall's medals and M$ (e.g. after the last payout). */
	private void settle() {
		hall.until("the data panel up to date", () -> hall.seg(R.id.currentCoin) == parlor().getUserState().getAllBall()
				&& hall.seg(R.id.mobaDollar) == parlor().getUserState().getDollar(), 5000);
		hall.pump(100);
	}

	/** Short of medals for a bet, plays a game, which buys them through the buy dialog. */
	private void buyIfShort() {
		for (int i = 0; i < 5 && hall.seg(R.id.currentCoin) < 3; i++) {
			game();
			settle();
		}
	}

	/**
	 * Presses PUSH at idle with no medals until the condition holds; a bet after a replay is free,
	 * so such a game is played out first.
	 */
	private void pushWithoutMedals(ParlorBaseAccessor parlor, BooleanSupplier condition) {
		for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) {
			if (i > 0) {
				hall.finishGame();
				spendMedals(parlor);
			}
			hall.push();
			hall.pump(1000);
		}
		assertTrue("after PUSH without medals", condition.getAsBoolean());
	}

	/** Bets the medals away as the machine's bets do, until none are left. */
	private void spendMedals(ParlorBaseAccessor parlor) {
		while (parlor.getBall() > 0) {
			parlor.subtractBall(Math.min(parlor.getBall(), 999));
		}
		settle();
	}

	/** The running main screen's accessor, the machine's link to the hall. */
	private ParlorBaseAccessor parlor() {
		try {
			Field f = MainFragment.class.getDeclaredField("mParlorBase");
			f.setAccessible(true);
			return (ParlorBaseAccessor) f.get(hall.main());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- what the screen shows

	/** The help line's text, or null when it is hidden. */
	private String helpLine() {
		TextView v = (TextView) hall.view(R.id.m777_info_text);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
	}

	private String counters() {
		return hall.seg(R.id.currentCoin) + " " + hall.seg(R.id.mobaDollar) + " " + hall.seg(R.id.currentRollCount) + " "
				+ hall.seg(R.id.totalRollCount) + " " + hall.seg(R.id.bbCount) + " " + hall.seg(R.id.rbCount);
	}

	private DialogFragment buyDialog() {
		for (DialogFragment d : hall.dialogs()) {
			if (d instanceof BuyMedalDialogFragment) {
				return d;
			}
		}
		return null;
	}

	private DialogFragment menuDialog() {
		for (DialogFragment d : hall.dialogs()) {
			if ("MENU".equals(d.getTag())) {
				return d;
			}
		}
		return null;
	}

	private MarqueeView marquee() {
		ViewGroup layout = (ViewGroup) hall.view(R.id.marqueeAnditemStateLayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof MarqueeView) {
				return (MarqueeView) layout.getChildAt(i);
			}
		}
		throw new AssertionError("no marquee");
	}

	/** Draws the marquee once; the x of each news text it draws. */
	private static List<Float> drawn(MarqueeView marquee) {
		final List<Float> xs = new ArrayList<Float>();
		marquee.draw(new android.graphics.Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.equals("ホールへようこそ")) {
					xs.add(x);
				}
			}
		});
		return xs;
	}

	private static long seg(View segView) {
		return Long.parseLong(((TextView) ((ViewGroup) segView).getChildAt(1)).getText().toString());
	}

	/** A fling over the view: to the left (direction < 0) or to the right. */
	private void fling(View v, int direction) {
		long t = SystemClock.uptimeMillis();
		float from = direction < 0 ? 300 : 20;
		float to = direction < 0 ? 20 : 300;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 20, 0));
		hall.pump(300);
	}

	// ---- what the server received

	private static List<Map<String, String>> requestsSince(int index) {
		List<Map<String, String>> all = Hall.server().requests();
		return all.subList(Math.min(index, all.size()), all.size());
	}

	private static List<Map<String, String>> buys(int since) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : requestsSince(since)) {
			if ("9000".equals(r.get("nid"))) {
				list.add(r);
			}
		}
		return list;
	}

	/** The first regular request (1002, not resting) among these. */
	private static Map<String, String> regular(List<Map<String, String>> requests) {
		for (Map<String, String> r : requests) {
			if ("1002".equals(r.get("nid")) && "0".equals(r.get("sleep"))) {
				return r;
			}
		}
		return null;
	}

	/** The last 1002 whose seg lies in the hundred of this bonus offset. */
	private static Map<String, String> last(List<Map<String, String>> requests, String key, int offset) {
		Map<String, String> found = null;
		for (Map<String, String> r : requests) {
			if ("1002".equals(r.get("nid")) && r.containsKey(key) && Integer.parseInt(r.get(key)) / 100 == offset / 100) {
				found = r;
			}
		}
		return found;
	}

	/** The case data of the last 1002 among these. */
	private static JSONObject lastData(List<Map<String, String>> requests) {
		try {
			for (int i = requests.size() - 1; i >= 0; i--) {
				Map<String, String> r = requests.get(i);
				if ("1002".equals(r.get("nid")) && r.containsKey("data")) {
					return new JSONObject(r.get("data"));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** The newest bonus history in the case data of the last 1002 among these. */
	private static JSONObject lastHistory(List<Map<String, String>> requests) {
		JSONObject data = lastData(requests);
		JSONArray list = data == null ? null : data.optJSONArray("bonusHistories");
		return list == null || list.length() == 0 ? null : list.optJSONObject(list.length() - 1);
	}

	private static String join(int[] a) {
		return a[0] + "," + a[1] + "," + a[2];
	}
}

