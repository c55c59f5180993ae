package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity;
import jp.co.galvavik.m777.item.ItemListActivity;

/**
 * Errors: a server's error code shows the error dialog with the buttons its code calls for, and
 * each button does its action; an exception in the machine's loop shows the in-app error dialog
 * and sends an error report.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorTest extends AppTest {


	@Test
	public void errorButtonsOnTheMainScreen() {
		start();

		// 12: OK only closes the dialog; the requests go on
		Hall.server().failNext("9002", "12");
		tapItem();
		hall.until("the error dialog of 12", () -> shows("12: エラー(12)"), 10000);
		assertEquals(List.of("OK"), buttons());
		hall.press("OK");

		// 52: Town, exit or retry; retry sends the failed request again
		int sent = Hall.server().requests().size();
		Hall.server().failNext("9002", "52");
		tapItem();
		hall.until("the error dialog of 52", () -> shows("52: 通信障害エラー"), 10000);
		assertEquals(List.of("モバ７起動", "終了", "リトライ"), buttons());
		hall.press("リトライ");
		ShadowActivity shadow = shadowOf(hall.activity);
		hall.until("the item list", () -> shadow.peekNextStartedActivityForResult() != null, 10000);
		assertEquals(2, count(sent, "9002"));
		Intent list = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ItemListActivity.class.getName(), list.getComponent().getClassName());
		shadow.receiveResult(list, Activity.RESULT_CANCELED, null);
		hall.pump(300);

		// 30: Town or logout; logout signs out and takes the main screen away
		Hall.server().failNext("9002", "30");
		tapItem();
		hall.until("the error dialog of 30", () -> shows("30: エラー(30)"), 10000);
		assertEquals(List.of("モバ７起動", "ログアウト"), buttons());
		assertTrue(shows("着席していません\nモバ７アプリをダウンロード後\n着席して起動してください。"));
		hall.press("ログアウト");
		hall.until("the main screen removed", () -> hall.activity.getSupportFragmentManager()
				.findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString()) == null, 10000);
		assertFalse(hall.activity.isFinishing());
	}

	@Test
	public void errorButtonsWhileLoadingLeaveTheApp() {
		leaveAfterLoadingError("01", "OK", "http://sp.obdelor.jp/_game_launch?game_id=12026315&download_only=1");
		leaveAfterLoadingError("02", "モバ７起動", "http://sp.obdelor.jp/_game_launch?game_id=12007414&download_only=1");
		leaveAfterLoadingError("200", "終了", null);
	}

	@Test
	public void gameLoopExceptionShowsTheInAppErrorAndReportsIt() throws Exception {
		start();
		hall.until("the counters shown", () -> hall.seg(R.id.mobaDollar) > 0, 10000);
		if (hall.seg(R.id.currentCoin) < 3) {
			pushUntil("the buy dialog", () -> shows("メダル交換"));
			hall.press("はい");
			hall.until("bought medals", () -> hall.seg(R.id.currentCoin) >= 3, 10000);
		}
		hall.push(); // bet
		hall.push(); // lever
		hall.push();
		hall.push();
		int sent = Hall.server().requests().size();
		// the app's private storage fails: its files directory is no directory any more
		File files = hall.activity.getFilesDir();
		delete(files);
		assertTrue(files.createNewFile());
		try {
			// the last stop; the loop saves the machine's state after it
			pushUntil("the in-app error dialog", () -> shows("アプリ内内部エラー"));
		} finally {
			files.delete();
			files.mkdirs();
		}
		hall.until("the error report", () -> count(sent, "9999") > 0, 10000);
		String report = first(sent, "9999").get("stacktrace");
		assertTrue(report, report.contains("NullPointerException"));
		assertTrue(report, report.contains("jp.co.galvavik.m777.ParlorBaseAccessor.gameProc"));

		hall.press("終了");
		assertTrue(hall.activity.isFinishing());
	}

	private void leaveAfterLoadingError(String code, String button, String opened) {
		Hall.placeArchive();
		Hall.server().failNext("0000", code);
		hall = Hall.launch();
		hall.chooseHost(Hall.server().host(), false, false);
		hall.allowStorage();
		hall.until("the error dialog of " + code, () -> shows(code + ": エラー(" + code + ")"), 20000);
		assertEquals(List.of(button), buttons());
		hall.press(button);

		Intent next = shadowOf(hall.activity).getNextStartedActivity();
		assertEquals(opened, next == null ? null : next.getDataString());
		assertTrue(hall.activity.isFinishing());
		closeApp();
	}

	/** Taps ITEM, a moment after the last footer tap (the footer takes one tap in 250 ms). */
	private void tapItem() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		hall.tap(R.id.m777_game_button_item_icon);
	}

	/** Presses PUSH until the condition holds: a press while the machine is busy does nothing. */
	private void pushUntil(String what, BooleanSupplier done) {
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
			hall.push();
			long end = System.currentTimeMillis() + 2000;
			while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
				hall.pump(50);
			}
		}
		hall.until(what, done, 1000);
	}

	private void start() {
		hall = Hall.toMain();
	}

	/** The labels of the error dialog's buttons, in their order on screen. */
	private List<String> buttons() {
		List<String> labels = new ArrayList<String>();
		for (DialogFragment d : hall.dialogs()) {
			if ("error_dialog".equals(d.getTag())) {
				View root = d.getDialog().getWindow().getDecorView();
				int[][] ids = { { R.id.m7_dialog_button_positive_top, R.id.m7_dialog_button_positive },
						{ R.id.m7_dialog_button_neutral_top, R.id.m7_dialog_button_neutral },
						{ R.id.m7_dialog_button_negative_top, R.id.m7_dialog_button_negative } };
				for (int[] id : ids) {
					if (root.findViewById(id[0]).getVisibility() == View.VISIBLE) {
						labels.add(((TextView) root.findViewById(id[1])).getText().toString());
					}
				}
			}
		}
		return labels;
	}

	private boolean shows(String text) {
		for (DialogFragment d : hall.dialogs()) {
			if (Hall.findText(d.getDialog().getWindow().getDecorView(), text) != null) {
				return true;
			}
		}
		return false;
	}

	private static int count(int since, String nid) {
		int n = 0;
		List<Map<String, String>> requests = Hall.server().requests();
		for (Map<String, String> r : requests.subList(since, requests.size())) {
			if (nid.equals(r.get("nid"))) {
				n++;
			}
		}
		return n;
	}

	private static Map<String, String> first(int since, String nid) {
		List<Map<String, String>> requests = Hall.server().requests();
		for (Map<String, String> r : requests.subList(since, requests.size())) {
			if (nid.equals(r.get("nid"))) {
				return r;
			}
		}
		return null;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
