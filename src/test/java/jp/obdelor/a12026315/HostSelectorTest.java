package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.mobage.android.Mobage;

import jp.co.galvavik.m777.HostSelectorFragment;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity.FragmentState;

/**
 * The host selector of a first start: a host pinned with "don't show next time" is used on the next
 * start without the selector; a typed host is listed as a saved row on the next start and can be
 * deleted; the Mobage sandbox box decides the server mode for the production host.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSelectorTest extends AppTest {

	private static final String PRODUCTION_HOST = "mb7.game.sp.obdelor.jp";


	@After
	public void close() {
		newProcess();
	}

	@Test
	public void pinnedHostSkipsTheSelectorOnTheNextStart() {
		String host = Hall.server().host();
		hall = Hall.launch();
		hall.chooseHost(host, true, false);
		waitForTheLoadingStage();
		hall.close();

		newProcess();
		Hall.placeArchive();
		hall = Hall.launch();
		assertNull("no host selector", fragment(FragmentState.HOST_SELECT_FRAGMENT));
		hall.pump(100);
		assertTrue(ShadowToast.showedToast("--- Host Selector Info --- \nConnect to\n" + host + "\n"));
		hall.allowStorage();
		hall.waitForGame();
	}

	@Test
	public void typedHostIsListedNextTimeAndCanBeDeleted() {
		String host = Hall.server().host();
		hall = Hall.launch();
		hall.chooseHost(host, false, false);
		waitForTheLoadingStage();
		hall.close();
		// a second saved host that holds the first one's name
		SharedPreferences saved = hall.activity.getSharedPreferences("HOSTS", Context.MODE_PRIVATE);
		saved.edit().putString("NAMES", saved.getString("NAMES", "") + ",www." + host).commit();

		newProcess();
		hall = Hall.launch();
		hall.until("host selector", () -> hall.view(R.id.decision_button) != null, 10000);
		View row = Hall.findText(hall.activity.getWindow().getDecorView(), host);
		assertNotNull("a row for the typed host", row);
		row.performClick();
		hall.view(R.id.decision_button).performClick();
		hall.until("the confirm dialog", () -> dialogText("Connect to the " + host + "?") != null, 5000);
		hall.press("CANCEL");
		((View) row.getParent()).findViewById(R.id.delete_button).performClick();
		hall.pump(100);
		assertNull("the row is gone", Hall.findText(hall.activity.getWindow().getDecorView(), host));
		hall.close();

		newProcess();
		hall = Hall.launch();
		hall.until("host selector", () -> hall.view(R.id.decision_button) != null, 10000);
		assertNull("no row after the delete", Hall.findText(hall.activity.getWindow().getDecorView(), host));
		assertNotNull("the other saved host stays", Hall.findText(hall.activity.getWindow().getDecorView(), "www." + host));
	}

	@Test
	public void sandboxBoxDecidesTheServerModeOfTheProductionHost() throws Exception {
		assertEquals(Mobage.ServerMode.PRODUCTION, startOnProductionHost(false));
		assertEquals(Mobage.ServerMode.SANDBOX, startOnProductionHost(true));
	}

	/**
	 * Opens the hidden production row with the swipe command, chooses it with the sandbox box as
	 * given, and returns the server mode Mobage was initialized with. The app is closed as soon as
	 * the start stage is attached, before the loading stage could reach the production host.
	 */
	private Mobage.ServerMode startOnProductionHost(boolean sandbox) throws Exception {
		newProcess();
		hall = Hall.launch();
		hall.until("host selector", () -> hall.view(R.id.decision_button) != null, 10000);
		View decor = hall.activity.getWindow().getDecorView();
		String label = "本番環境 [" + PRODUCTION_HOST + "]";
		assertNull("the production row is hidden", Hall.findText(decor, label));
		swipe(100, 600, 500, 600);
		swipe(300, 300, 300, 700);
		swipe(500, 600, 100, 600);
		swipe(300, 700, 300, 300);
		hall.pump(50);
		View row = Hall.findText(decor, label);
		assertNotNull("the swipe command shows the production row", row);
		row.performClick();
		((CheckBox) hall.view(R.id.mobage_sandbox_check_box)).setChecked(sandbox);
		hall.view(R.id.decision_button).performClick();
		hall.until("the confirm dialog", () -> dialogText("OK") != null, 5000);

		View ok = dialogText("OK");
		while (!ok.hasOnClickListeners()) {
			ok = (View) ok.getParent();
		}
		ok.performClick();
		// one task at a time, up to the start stage's attach (where Mobage is initialized)
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (fragment(FragmentState.START_FRAGMENT) == null && !looper.isIdle()) {
			looper.runOneTask();
		}
		assertNotNull("the start stage", fragment(FragmentState.START_FRAGMENT));
		assertNull(fragment(FragmentState.LOADING_FRAGMENT));
		Field field = Mobage.class.getDeclaredField("sServerMode");
		field.setAccessible(true);
		Mobage.ServerMode mode = (Mobage.ServerMode) field.get(null);
		hall.close();
		hall = null;
		return mode;
	}

	/** Waits until the loading stage asks for the storage permission: it does nothing more until answered. */
	private void waitForTheLoadingStage() {
		hall.until("the storage permission request", () -> shadowOf(hall.activity).getLastRequestedPermission() != null, 20000);
	}

	/** A finger's swipe over the screen, from one point to another in 50 ms. */
	private void swipe(float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
		hall.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private Fragment fragment(FragmentState state) {
		Fragment f = hall.activity.getSupportFragmentManager().findFragmentByTag(state.toString());
		return f != null && f.isAdded() ? f : null;
	}

	private View dialogText(String text) {
		for (DialogFragment d : hall.dialogs()) {
			View v = Hall.findText(d.getDialog().getWindow().getDecorView(), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** On a device each start is a new process: the host chosen in memory is gone. */
	private static void newProcess() {
		try {
			Field field = HostSelectorFragment.class.getDeclaredField("selectedHostName");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
