/*
 * Drives each way of leaving the machine through the shared Hall harness and checks the intent
 * that way starts. Every test first brings the app to its main screen with start(), then records
 * the server's request count, so that lastSent and rest search only the requests caused by that
 * test's own taps. Dialogs are driven by their button texts, and shows() is polled through
 * hall.until because they do not appear at once. installTown registers the Town package with the
 * shadow package manager, and the target intents differ depending on whether that package is
 * there.
 */
package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity;
import jp.co.galvavik.m777.util.M777Utility;

/**
 * Leaving the machine: a rest, a checkout (from the drawer or the BACK and MENU keys) and the app
 * jump, each ending in the intent of the app the player goes to.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends AppTest {


	@Test
	public void restGoesToTheShopInTown() {
		start();
		// Installed before leaving, so that the shop button starts the Town app by its scheme
		// rather than its download page.
		installTown();
		int sent = Hall.server().requests().size();

		hall.tap(R.id.m777_game_button_menu_icon);
		hall.press("休憩");
		hall.until("the rest dialog", () -> shows("休憩しますか？"), 10000);
		hall.press("はい");
		hall.until("the rest answered", () -> shows("休憩しました"), 10000);

		// The rest request has already been sent by the time the choices appear, so no further
		// wait is needed here.
		assertNotNull(rest(sent));
		assertTrue(shows("マイハウスへ"));
		assertTrue(shows("遊技中のフロアへ"));
		hall.press("アイテムSHOPへ");

		// getNextStartedActivity takes the intent off the shadow's record, so a second call would
		// not return it again.
		Intent town = shadowOf(hall.activity).getNextStartedActivity();
		assertEquals("mobage-jp-12007414://", town.getDataString());
		assertEquals(1, town.getIntExtra("launch_mode", -1));
		// The flags must match exactly; together they start the Town app as a fresh task in place
		// of any task it already has.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, town.getFlags());
		assertTrue(hall.activity.isFinishing());
	}

	@Test
	public void checkoutFromTheKeysShowsTheResultInTown() {
		start();
		installTown();

		// BACK opens the same checkout question that MENU opens below; answering いいえ must close it
		// and leave the activity running.
		key(KeyEvent.KEYCODE_BACK);
		hall.until("the finish dialog", () -> shows("精算しますか？"), 10000);
		hall.press("いいえ");
		hall.until("the finish dialog closed", () -> !shows("精算しますか？"), 10000);
		assertFalse(hall.activity.isFinishing());

		// The count is taken after the refused dialog, so lastSent sees only the accepted
		// checkout.
		int sent = Hall.server().requests().size();
		key(KeyEvent.KEYCODE_MENU);
		hall.press("はい");
		hall.until("the checkout answered", () -> shows("精算が完了しました"), 10000);
		Map<String, String> shutdown = lastSent(sent, "1009");
		// The checkout request carries no sleep key at all, which is how it differs from a rest.
		assertFalse(shutdown.containsKey("sleep"));
		hall.press("結果を見に行く");

		Intent town = shadowOf(hall.activity).getNextStartedActivity();
		assertEquals("mobage-jp-12007414://", town.getDataString());
		assertEquals(2, town.getIntExtra("launch_mode", -1));
		assertEquals("https://" + Hall.server().host() + "/_game_result?m_uid=" + shutdown.get("m_uid"),
				town.getStringExtra("result_url"));
		assertTrue(hall.activity.isFinishing());
	}

	@Test
	public void checkoutLogsOutThroughMobage() {
		start();
		int sent = Hall.server().requests().size();

		hall.tap(R.id.m777_game_button_menu_icon);
		hall.press("精算");
		hall.until("the finish dialog", () -> shows("精算しますか？"), 10000);
		hall.press("はい");
		hall.press("ログアウトする");
		// Without the Town app, logging out removes the main fragment and starts no other app, so
		// the test waits for the removal before checking.
		hall.until("the main screen removed", () -> mainFragment() == null, 10000);

		assertNotNull(lastSent(sent, "1009"));
		assertNull(shadowOf(hall.activity).getNextStartedActivity());
		assertTrue(hall.activity.isFinishing());
	}

	@Test
	public void appJumpRestsAndOpensTheTargetApp() {
		start();
		int sent = Hall.server().requests().size();

		// The second footer child holds the app jump; clickable() descends to the first view in it
		// that has a click listener, since the child itself may only be a container.
		clickable(((ViewGroup) hall.view(R.id.footerMenuLayout)).getChildAt(1)).performClick();
		hall.until("the app jump dialog", () -> shows("ショップ移動確認"), 10000);
		hall.press("ショップへ移動する");
		// peek leaves the intent in place, so getNextStartedActivity below can still take it.
		hall.until("the target app started", () -> shadowOf(hall.activity).peekNextStartedActivity() != null, 10000);

		assertNotNull(rest(sent));
		Intent jump = shadowOf(hall.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, jump.getAction());
		assertEquals("mobage-jp-12026315://", jump.getDataString());
		assertEquals("/_shop", jump.getStringExtra("app_jump_url"));
		// the game leaves as the target app comes to the front
		hall.controller.pause();
		assertTrue(hall.activity.isFinishing());
	}

	/**
	 * What each button of the two "where to now" dialogs leads to, with and without the Town app:
	 * after a rest (1080: shop, my house, floor) and after a checkout (1081: result, floor).
	 */
	@Test
	public void townChoicesFollowTheButtonAndTheTownApp() {
		start();
		YoshimuneMainFragment main = hall.main();
		// One result intent serves both checkouts; its url extra becomes result_url once the Town
		// app is installed.
		Intent result = new Intent().putExtra("url", "https://result.example/r");

		// Without the Town app, code 1 of request 1080 still starts the Town scheme with the hall,
		// floor and step extras, and does not finish the activity.
		main.onActivityResult(1080, 1, new Intent());
		Intent floor = shadowOf(hall.activity).getNextStartedActivity();
		assertEquals("mobage-jp-12007414://", floor.getDataString());
		assertTrue(floor.getBooleanExtra("tohall", false));
		assertEquals("7", floor.getStringExtra("hallid"));
		assertEquals("1", floor.getStringExtra("floorid"));
		assertEquals("1", floor.getStringExtra("step"));
		assertFalse(hall.activity.isFinishing());

		List<String> started = new ArrayList<String>();
		// Still without the Town app, these two choices start the download page instead of the
		// app.
		main.onActivityResult(1080, 2, new Intent());
		main.onActivityResult(1081, 0, result);
		installTown();
		main.onActivityResult(1080, 0, new Intent());
		main.onActivityResult(1080, 2, new Intent());
		main.onActivityResult(1081, 0, result);
		Intent next;
		// The shadow returns the newest start first, so adding each one at index 0 rebuilds the
		// list in call order.
		while ((next = shadowOf(hall.activity).getNextStartedActivity()) != null) {
			started.add(0, next.getDataString() + " " + next.getIntExtra("launch_mode", -1) + " " + next.getStringExtra("result_url"));
		}
		// A download intent has no launch_mode, hence -1, and no result_url, hence the text null.
		String download = "http://sp.obdelor.jp/_game_launch?game_id=12007414&download_only=1 -1 null";
		assertEquals(List.of(download, download,
				"mobage-jp-12007414:// 1 ",
				"mobage-jp-12007414:// 3 ",
				"mobage-jp-12007414:// 2 https://result.example/r"), started);
		assertTrue(hall.activity.isFinishing());
	}

	/**
	 * Hall.toMain() runs the app up to its main screen; every other helper reads through the hall
	 * it returns.
	 */
	private void start() {
		hall = Hall.toMain();
	}

	/**
	 * A full key press: down, then up, then 300 ms of pumping so the dialog the key opens is there
	 * when the caller looks.
	 */
	private void key(int code) {
		hall.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		hall.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		hall.pump(300);
	}

	/**
	 * Searches the whole view tree of every open dialog window, so the text may sit in any view of
	 * any dialog.
	 */
	private boolean shows(String text) {
		for (DialogFragment d : hall.dialogs()) {
			if (Hall.findText(d.getDialog().getWindow().getDecorView(), text) != null) {
				return true;
			}
		}
		return false;
	}

	private Object mainFragment() {
		return hall.activity.getSupportFragmentManager()
				.findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString());
	}

	/** The last request with this nid sent since the given count of requests. */
	private static Map<String, String> lastSent(int since, String nid) {
		List<Map<String, String>> requests = Hall.server().requests();
		Map<String, String> found = null;
		// since must not exceed the current request count, or subList throws; later matches
		// overwrite earlier ones, and null means none was sent.
		for (Map<String, String> r : requests.subList(since, requests.size())) {
			if (nid.equals(r.get("nid"))) {
				found = r;
			}
		}
		return found;
	}

	/** The rest request (1002 with sleep=1) sent since the given count of requests. */
	private static Map<String, String> rest(int since) {
		List<Map<String, String>> requests = Hall.server().requests();
		// Unlike lastSent, the first match is returned.
		for (Map<String, String> r : requests.subList(since, requests.size())) {
			if ("1002".equals(r.get("nid")) && "1".equals(r.get("sleep"))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Depth first: the view itself, then each child in order; null when nothing in the tree has a
	 * click listener.
	 */
	private static View clickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = clickable(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** The Town app on the device, as the code looks for it (its package). */
	private static void installTown() {
		// Both the package and its application info carry the package name, so a lookup by package
		// name finds an installed app.
		PackageInfo info = new PackageInfo();
		info.packageName = M777Utility.TOWN_PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = M777Utility.TOWN_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
