/*
 * Drives each row of the drawer menu from the main screen and checks the screen that row starts.
 * openRow opens the drawer, taps a row by its text and waits for the drawer to close. nextStarted
 * then picks the recorded intent of the expected class, and the test builds that activity itself
 * from the intent, since the shadow only records starts. After closing such a screen,
 * receiveResult hands a cancelled result back to the main screen; this is how the options test
 * sees the game read its options again. Most tests end by checking that the main screen is still
 * in place.
 */
package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.co.galvavik.m777.FaqActivity;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.TutorialActivity;
import jp.co.galvavik.m777.history.HistoryDetailRow;
import jp.co.galvavik.m777.history.HistoryTabActivity;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.history.SlumpGraphView;
import jp.co.galvavik.m777.preference.OptionActivity;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.PlayableManager;

/**
 * The jobs of the drawer menu (NODE) as a user reaches them from the main screen: the drawer itself,
 * options, history, how to play, FAQ and the Mobage community.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends AppTest {


	@Test
	public void drawerShowsHallInformationAndOneRowPerNode() {
		hall = Hall.toMain();
		hall.tap(R.id.m777_game_button_menu_icon);
		DialogFragment menu = menu();

		// hall information from the seat info (0002)
		View root = menu.getDialog().getWindow().getDecorView();
		// findText searches the whole decor view, so the test does not depend on which view holds
		// each text.
		for (String info : new String[] { "東京", "テストホール", "フロア 1  12番台", "05:00-29:00", "1枚 = 20M$", "20円" }) {
			assertNotNull(info, Hall.findText(root, info));
		}
		// one row per node of the server's menu, in its order, each with its picture
		ViewGroup rows = (ViewGroup) menu.getDialog().findViewById(R.id.scroll_menu_top);
		String[] names = { "オプション", "データ表示", "遊び方", "FAQ", "休憩", "精算", "ショップ", "モバゲー" };
		// The count is checked first, so an extra or missing row fails here rather than as a wrong
		// name at some index.
		assertEquals(names.length, rows.getChildCount());
		for (int i = 0; i < names.length; i++) {
			View row = rows.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.menu_row_text)).getText().toString());
			// A row whose picture did not load has no drawable, and the test fails with that row's
			// name as the message.
			assertNotNull(names[i], ((ImageView) row.findViewById(R.id.menu_row_image)).getDrawable());
		}

		// NODE again while it is open adds no second menu; the MENU key closes it
		hall.tap(R.id.m777_game_button_menu_icon);
		assertEquals(1, hall.dialogs().size());
		// Only the down event is sent; the menu closes on it without an up.
		menu.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		hall.until("the menu closed", () -> hall.dialogs().isEmpty(), 5000);
	}

	@Test
	public void optionsChangedApplyToTheGameOnReturn() {
		hall = Hall.toMain();
		// A short pump lets the main screen hand its options to the game before the starting
		// values, both 0, are read.
		hall.pump(200);
		assertEquals("sound on", 0, canvas.optionParam[1]);
		assertEquals("no reel wait", 0, canvas.funcParam[4]);

		openRow("オプション");
		// Options are started for a result, so true takes the intent from the starts made for a
		// result.
		Intent intent = nextStarted(OptionActivity.class, true);
		// Robolectric records the start without running it, so the test builds the option screen
		// from the same intent.
		ActivityController<OptionActivity> option = Robolectric.buildActivity(OptionActivity.class, intent).setup();
		PreferenceFragment fragment = (PreferenceFragment) option.get().getFragmentManager()
				.findFragmentByTag("option_preference");
		PreferenceScreen screen = fragment.getPreferenceScreen();
		for (String key : new String[] { "sound_setting", "auto_buy", "bonus_cut", "reel_wait" }) {
			assertNotNull(key, screen.findPreference(key));
		}
		// The preference must be enabled, or the click below would not check it.
		assertTrue(screen.findPreference("reel_wait").isEnabled());
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		// Clicks go through the list, as a user's tap does, so each preference toggles itself:
		// sound_setting from checked to unchecked, and reel_wait from unchecked to checked.
		click(list, screen.findPreference("sound_setting"));
		click(list, screen.findPreference("reel_wait"));
		assertFalse(((CheckBoxPreference) screen.findPreference("sound_setting")).isChecked());
		assertTrue(((TwoStatePreference) screen.findPreference("reel_wait")).isChecked());

		// back to the game: the screen closes on pause, the main screen reads the options again
		option.pause().stop().destroy();
		shadowOf(hall.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		// The result code is cancelled, yet the game takes the new values: sound off shows as
		// optionParam[1] = 1 and reel wait on as funcParam[4] = 1.
		hall.until("the game reads the options", () -> canvas.optionParam[1] == 1
				&& canvas.funcParam[4] == 1, 5000);
		assertNotNull(hall.main());
	}

	@Test
	public void historyOpensWithItsThreeTabs() {
		hall = Hall.toMain();
		// the data panel shows the restored counts at the first ticks of the game
		hall.pump(1000);
		// Read from the segment displays before the menu opens, to be compared with the details
		// tab below.
		long total = hall.seg(R.id.totalRollCount);
		long games = hall.seg(R.id.currentRollCount);

		openRow("データ表示");
		Intent intent = nextStarted(HistoryTabActivity.class, true);
		// The history screen gets its counts as a serialized GameCount in the intent; the graph
		// and the bonus rows below are checked against it.
		GameCount count = (GameCount) intent.getSerializableExtra(HistoryTabActivity.INTENT_VAL_NAME_GAME_COUNT);
		ActivityController<HistoryTabActivity> history = Robolectric.buildActivity(HistoryTabActivity.class, intent).setup();
		HistoryTabActivity activity = history.get();
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
		assertEquals(3, tabs.getTabCount());
		assertEquals("ボーナス履歴", tabs.getTabAt(0).getText().toString());
		assertEquals("スランプグラフ", tabs.getTabAt(1).getText().toString());
		assertEquals("詳細情報", tabs.getTabAt(2).getText().toString());

		// it opens on the details: the counts the main screen shows
		assertEquals(2, tabs.getSelectedTabPosition());
		// Compared as text: a segment value of 1234 must show as "1234" in the details.
		assertEquals("" + total, detail(activity, "TOTAL_COUNT"));
		assertEquals("" + games, detail(activity, "CURRENT_COUNT"));

		// the slump graph: from the origin to the current point
		tabs.getTabAt(1).select();
		hall.pump(100);
		List<SlumpData.GraphInfo> graph = ((SlumpGraphView) activity.findViewById(R.id.slumpGraphView)).getSlumpGraphList();
		// GraphInfo is compared with equals, so the first point must be exactly (0, 0) and the
		// last must be the game count and balance of the GameCount that was passed in.
		assertEquals(new SlumpData.GraphInfo(0, 0), graph.get(0));
		assertEquals(new SlumpData.GraphInfo(count.getTotalCount(), count.getTotalBalance()), graph.get(graph.size() - 1));

		// the bonus history: ten numbered rows, as many filled as there are bonuses
		tabs.getTabAt(0).select();
		hall.pump(100);
		TableLayout table = (TableLayout) activity.findViewById(R.id.bonusHistoryTable);
		int numbered = 0;
		int filled = 0;
		// Rows without a noTextView, such as a header, are skipped; the numbered rows must run 1,
		// 2, 3 and on, in table order.
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			TextView no = (TextView) row.findViewById(R.id.noTextView);
			if (no != null) {
				assertEquals("" + (numbered + 1), no.getText().toString());
				numbered++;
				if (row.findViewById(R.id.rollSegView).getVisibility() == View.VISIBLE) {
					filled++;
				}
			}
		}
		assertEquals(10, numbered);
		// Only rows with a visible game count count as filled: with 3 bonuses in the history 3 of
		// the 10 rows are filled, and with 14 all 10 are.
		assertEquals(Math.min(10, count.getBonusHistories().size()), filled);

		history.pause().stop().destroy();
		shadowOf(hall.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		hall.pump(200);
		assertNotNull(hall.main());
	}

	@Test
	public void tutorialTurnsItsPages() {
		hall = Hall.toMain();
		openRow("遊び方");
		Intent intent = nextStarted(TutorialActivity.class, true);
		ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup();
		TutorialActivity activity = tutorial.get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.m777_info_flipper);
		TextView page = (TextView) activity.findViewById(R.id.pageText);
		// With three pages, the page text runs from 1/3 to 3/3 and wraps at both ends.
		assertEquals(3, flipper.getChildCount());
		assertEquals("1/3", page.getText().toString());

		turn(activity, R.id.nextButton);
		assertEquals("2/3", page.getText().toString());
		assertEquals(1, flipper.getDisplayedChild());
		// From 2/3, the first back goes to 1/3 and the second wraps round to 3/3.
		turn(activity, R.id.backButton);
		turn(activity, R.id.backButton);
		assertEquals("back from the first page wraps to the last", "3/3", page.getText().toString());
		assertEquals(2, flipper.getDisplayedChild());

		// a fling to the left turns to the next page (from the last: the first)
		fling(activity, 500, 100);
		assertEquals("1/3", page.getText().toString());
		assertEquals(0, flipper.getDisplayedChild());
		// a fling to the right turns back
		fling(activity, 100, 500);
		assertEquals("3/3", page.getText().toString());

		tutorial.pause().stop().destroy();
		shadowOf(hall.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		hall.pump(200);
		assertNotNull(hall.main());
	}

	@Test
	public void faqLoadsTheServersPage() {
		hall = Hall.toMain();
		openRow("FAQ");
		// The FAQ is started plainly, not for a result, so false takes it from the plain starts;
		// its url extra holds only the path.
		Intent intent = nextStarted(FaqActivity.class, false);
		assertEquals("/_faq_list", intent.getStringExtra("url"));
		// the main screen is not finished while the FAQ covers it
		assertFalse(hall.activity.isFinish());

		ActivityController<FaqActivity> faq = Robolectric.buildActivity(FaqActivity.class, intent).setup();
		// The WebView is taken as the first child of the screen's content frame.
		WebView web = (WebView) ((ViewGroup) faq.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://" + Hall.server().host() + "/_faq_list", shadowOf(web).getLastLoadedUrl());
		assertFalse(faq.get().isFinishing());
		faq.pause().stop().destroy();
	}

	@Test
	public void communityUiOpensAndClosesOverTheGame() {
		hall = Hall.toMain();
		openRow("モバゲー");
		hall.pump(300);
		// the community UI was asked for: the main screen keeps itself for the return
		assertFalse(hall.activity.isFinish());

		// the SDK's screen covers the app and closes again
		hall.controller.pause().stop();
		hall.pump(100);
		assertFalse(hall.activity.isFinishing());
		// isFinish is the app's own flag, separate from isFinishing: it is false while the
		// community screen covers the game and true after the return, while the activity never
		// finishes.
		hall.controller.restart().start().resume();
		hall.pump(300);
		assertNotNull(hall.main());
		assertTrue(PlayableManager.getInstance().isPlayable());
		assertTrue(hall.activity.isFinish());
	}

	/** Opens the drawer with NODE and taps the row with this name. */
	private void openRow(String name) {
		// The final 300 ms pump lets the tapped row's job start its activity before the caller
		// looks for that start.
		hall.tap(R.id.m777_game_button_menu_icon);
		menu();
		hall.press(name);
		hall.until("the menu closed", () -> hall.dialogs().isEmpty(), 5000);
		hall.pump(300);
	}

	private DialogFragment menu() {
		// Waits until the first open dialog is the one tagged MENU, so a different dialog in that
		// place is not taken for the menu.
		hall.until("the menu", () -> !hall.dialogs().isEmpty() && "MENU".equals(hall.dialogs().get(0).getTag()), 5000);
		return hall.dialogs().get(0);
	}

	/** The next activity the main screen started of this class (other starts are passed). */
	private Intent nextStarted(Class<?> type, boolean forResult) {
		// Each pass takes one start off the shadow's record, and starts of other classes are
		// dropped along the way; running out fails the test with the class's simple name.
		ShadowActivity shadow = shadowOf(hall.activity);
		while (true) {
			Intent intent;
			if (forResult) {
				ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
				intent = started == null ? null : started.intent;
			} else {
				intent = shadow.getNextStartedActivity();
			}
			assertNotNull("no start of " + type.getSimpleName(), intent);
			// Starts made by action or URI have no component and are skipped too.
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
	}

	private static void click(ListView list, Preference preference) {
		// The item is matched by identity with the Preference object, then clicked through the
		// list with the adapter's own row view, position and id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("not on the screen: " + preference.getKey());
	}

	private static String detail(Activity activity, String tag) {
		HistoryDetailRow row = (HistoryDetailRow) activity.findViewById(R.id.detailGrid)
				.findViewWithTag("jp.co.galvavik.m777.history." + tag);
		return row.getValueText();
	}

	private void turn(Activity activity, int button) {
		// 400 ms of pumping after the click, before the caller reads the page text.
		activity.findViewById(button).performClick();
		hall.pump(400);
	}

	private void fling(Activity activity, float fromX, float toX) {
		// Four events in 50 ms along y = 400: down, moves at one third and two thirds of the way,
		// then up. For 500 to 100 the moves fall at about 366.7 and 233.3, which is 400 px in 50
		// ms, or 8000 px/s.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 400, 0));
		hall.pump(400);
	}
}
