package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.galvavik.m777.R;

/**
 * The debug information of this debuggable build: a horizontal fling over the game opens it; it
 * shows the version information, the machine's setting and what the machine took and paid out;
 * its second page shows the library's constants and resets the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoTest extends AppTest {

	private static final Pattern BALANCE = Pattern.compile("\\[ (-?\\d+) / (-?\\d+) / (-?\\d+) : ([^\\]]+) \\]");


	@Test
	public void flingOpensTheDebugInfo() {
		hall = Hall.toMain();
		hall.until("the counters shown", () -> hall.seg(R.id.mobaDollar) > 0, 10000);
		if (hall.seg(R.id.currentCoin) < 3) {
			pushUntil("the buy dialog", () -> shows("メダル交換"));
			hall.press("はい");
			hall.until("bought medals", () -> hall.seg(R.id.currentCoin) >= 3, 10000);
		}

		// The code asks for more than 600 px across; Robolectric's screen is narrower, so the
		// finger runs past its edge.
		fling(-300, 400);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		View root = info.getWindow().getDecorView();
		assertNotNull(Hall.findText(root, "Nana Debug Information"));
		TextView page = (TextView) textStartingWith(root, "VersionCode");
		String text = page.getText().toString();
		assertTrue(text, text.startsWith("VersionCode : 1\nVersionName : 1.0\nライブラリ ver : Nana "));
		assertTrue(text, text.contains("\n台設定 : 6\n"));
		int in = balance(text, 2);

		pushUntil("the bet counted", () -> balance(page.getText().toString(), 2) == in + 3);

		Hall.findText(root, "Nanaライブラリ定数").performClick();
		hall.pump(100);
		TextView constants = (TextView) textStartingWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SANDBOX");
		String env = constants.getText().toString();
		assertTrue(env, env.contains("MOBAGE_APPLICATION_ID:[ 12026315 ]"));
		assertTrue(env, env.contains("DEPLOY:[ FALSE ]"));
		assertTrue(env, env.contains("DEBUG:[ TRUE ]"));
		ShadowDialog.getLatestDialog().dismiss();

		Hall.findText(root, "収支情報リセット").performClick();
		hall.pump(100);
		assertEquals("収支情報をリセットしました", ShadowToast.getTextOfLatestToast());
		Matcher m = BALANCE.matcher(page.getText());
		assertTrue(m.find());
		assertEquals("0 0 0", m.group(1) + " " + m.group(2) + " " + m.group(3));
		info.cancel();
		hall.pump(100);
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

	private boolean shows(String text) {
		for (DialogFragment d : hall.dialogs()) {
			if (Hall.findText(d.getDialog().getWindow().getDecorView(), text) != null) {
				return true;
			}
		}
		return false;
	}

	/** A horizontal fling over the activity, from x1 to x2, in 80 ms. */
	private void fling(float x1, float x2) {
		long t = SystemClock.uptimeMillis();
		float y = 300;
		hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		for (int i = 1; i <= 3; i++) {
			hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y, 0));
		}
		hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x2, y, 0));
		hall.pump(300);
	}

	/** In the first balance line "[ games / in / out : ratio ]", the given field. */
	private static int balance(String text, int field) {
		Matcher m = BALANCE.matcher(text);
		assertTrue(text, m.find());
		return Integer.parseInt(m.group(field));
	}

	private static View textStartingWith(View v, String prefix) {
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = textStartingWith(((ViewGroup) v).getChildAt(i), prefix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
