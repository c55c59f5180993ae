package jp.obdelor.a12026315;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity;
import jp.obdelor.a12026315.resource.SpLib;
import net.m777.town.SegView;
import stub.server.GameServer;

/**
 * Runs the app under Robolectric as a user would: starts the launcher against the server stand-in,
 * answers the host selector, the storage permission and the download question, and plays the GL
 * thread's part for the renderer (there is no GPU here) with a GL10 that does nothing.
 */
public class Hall {

	private static GameServer sServer;

	/** The server stand-in, one for the whole run. */
	public static synchronized GameServer server() {
		if (sServer == null) {
			try {
				sServer = GameServer.start(System.getProperty("stub.keystore"),
						System.getProperty("stub.storepass").toCharArray());
			} catch (Exception e) {
				throw new IllegalStateException("server stand-in did not start", e);
			}
		}
		return sServer;
	}

	public final ActivityController<YoshimuneActivity> controller;
	public final YoshimuneActivity activity;
	private Graphics mSurface;
	private final GL10 mGl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == String.class) return "";
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				return null;
			});

	private Hall(ActivityController<YoshimuneActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the launcher activity, with room for the archive on the device's storage. */
	public static Hall launch() {
		return launch(new Intent(RuntimeEnvironment.getApplication(), YoshimuneActivity.class));
	}

	public static Hall launch(Intent intent) {
		server();
		if (Boolean.getBoolean("hall.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		Application app = RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// the device is on Wi-Fi, not on a mobile network
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// On a device each launch is a new process (StartActivity.onDestroy kills it), so the
		// engine's pause flag of an earlier run here does not carry over.
		canvas.fSuspend = 0;
		Hall hall = new Hall(Robolectric.buildActivity(YoshimuneActivity.class, intent));
		hall.controller.setup().windowFocusChanged(true);
		return hall;
	}

	/** Starts the app and goes through every question to the main screen, the archive in place. */
	public static Hall toMain() {
		placeArchive();
		Hall hall = launch();
		hall.chooseHost(server().host(), false, false);
		hall.allowStorage();
		hall.waitForGame();
		return hall;
	}

	/** The archive file of SpLib, complete in length (its check is length only), as after a download. */
	public static File placeArchive() {
		SpLib lib = new SpLib();
		File file = archiveFile();
		file.getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(lib.getTotalFileSize());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	public static File archiveFile() {
		SpLib lib = new SpLib();
		return new File(Environment.getExternalStorageDirectory() + "/" + lib.getDirectoryName(),
				lib.getResourceFileNameToSave());
	}

	/** Types a host into the host selector's edit row, ticks the boxes asked for and confirms. */
	public void chooseHost(String host, boolean dontShowNextTime, boolean sandbox) {
		until("host selector", () -> view(R.id.decision_button) != null, 10000);
		EditText edit = (EditText) view(R.id.hostname_edittext);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		edit.dispatchTouchEvent(down);
		edit.setText(host);
		((CheckBox) view(R.id.dont_show_next_time_checkbox)).setChecked(dontShowNextTime);
		((CheckBox) view(R.id.mobage_sandbox_check_box)).setChecked(sandbox);
		view(R.id.decision_button).performClick();
		press("OK");
	}

	/** Allows the storage permission the loading stage asks for. */
	public void allowStorage() {
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			return;
		}
		ShadowActivity shadow = shadowOf(activity);
		until("storage permission request", () -> shadow.getLastRequestedPermission() != null, 20000);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		// the system's permission dialog covers the activity while it asks
		controller.pause();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		int[] granted = new int[request.requestedPermissions.length];
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		controller.resume();
		// what the start asked for is answered: it is no activity the app started
		while (shadow.getNextStartedActivity() != null || shadow.getNextStartedActivityForResult() != null) {
			step();
		}
	}

	/** Waits until the machine is loaded and in its game scene on the main screen. */
	public void waitForGame() {
		until("the main screen", () -> main() != null, 60000);
		press("OK");
		until("the machine in its game scene",
				() -> main() != null && canvas.getMainScene() == canvas.APP_SCENE_MAINGAME && canvas.getSubScene() == 2,
				120000);
	}

	public YoshimuneMainFragment main() {
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString());
		return f instanceof YoshimuneMainFragment && f.isResumed() ? (YoshimuneMainFragment) f : null;
	}

	/** Runs the UI thread and the renderer for the given real time. */
	public void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the UI thread and the renderer until the condition holds; fails with the screen after the timeout. */
	public void until(String what, BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "\nscreen: " + screen());
			}
			step();
		}
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		render();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The GL thread's part: a surface for each new renderer, then a frame each step. */
	private void render() {
		Graphics g = YoshimuneMainFragment.g;
		if (g == null || main() == null) {
			return;
		}
		if (g != mSurface) {
			g.onSurfaceCreated(mGl, null);
			g.onSurfaceChanged(mGl, 640, 1136);
			mSurface = g;
		}
		g.onDrawFrame(mGl);
	}

	/** Presses and releases the PUSH button, as a finger would. */
	public void push() {
		View v = view(R.id.m777_game_button_push_txt);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pump(60);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		pump(60);
	}

	/** Reel states (define.SPIN_*) at which the machine waits for PUSH. */
	public static final int IDLE = 0, LEVER = 2, STOP1 = 8, STOP2 = 11, STOP3 = 14;

	/** Presses PUSH when the machine waits at this reel state and holds it until the machine took it. */
	public void pushAt(int state) {
		until("the machine waiting at " + state, () -> canvas.m_nReel_spin == state, 10000);
		View push = view(R.id.m777_game_button_push_txt);
		push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		until("PUSH taken at " + state, () -> canvas.m_nReel_spin != state || !dialogs().isEmpty(), 10000);
		push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Finishes a game in progress with PUSH. */
	public void finishGame() {
		long end = System.currentTimeMillis() + 20000;
		while (canvas.m_nReel_spin != IDLE) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the machine not idle\nscreen: " + screen());
			}
			int state = canvas.m_nReel_spin;
			if (state == LEVER || state == STOP1 || state == STOP2 || state == STOP3) {
				pushAt(state);
			} else {
				pump(20);
			}
		}
	}

	/** Taps a button (a footer button, an arrow, ...) and lets the UI thread run. */
	public void tap(int id) {
		view(id).performClick();
		pump(300);
	}

	public View view(int id) {
		return activity.findViewById(id);
	}

	/** The number a SegView shows. */
	public long seg(int id) {
		return Long.parseLong(((TextView) ((ViewGroup) view(id)).getChildAt(1)).getText().toString());
	}

	/** The dialogs showing now, each as its tag. */
	public List<DialogFragment> dialogs() {
		List<DialogFragment> list = new ArrayList<DialogFragment>();
		collectDialogs(activity.getSupportFragmentManager(), list);
		return list;
	}

	private static void collectDialogs(FragmentManager fm, List<DialogFragment> list) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
					&& ((DialogFragment) f).getDialog().isShowing()) {
				list.add((DialogFragment) f);
			}
			if (f != null && f.isAdded()) {
				collectDialogs(f.getChildFragmentManager(), list);
			}
		}
	}

	/** Waits for a showing dialog button with this label and presses it. */
	public void press(String label) {
		final View[] found = new View[1];
		until("a dialog button \"" + label + "\"", () -> (found[0] = dialogButton(label)) != null, 30000);
		View v = found[0];
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		step();
	}

	private View dialogButton(String label) {
		for (DialogFragment d : dialogs()) {
			View v = findText(d.getDialog().getWindow().getDecorView(), label);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** A shown text view with exactly this text, below root. */
	public static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View v = findText(group.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** What the screen shows: the texts and counters of the activity and of every dialog. */
	public String screen() {
		StringBuilder sb = new StringBuilder("[scene " + canvas.getMainScene() + "/" + canvas.getSubScene()
				+ ", suspend " + canvas.fSuspend + ", dialogs " + canvas.alertDialogCnt + "]");
		describe(activity.getWindow().getDecorView(), sb);
		for (DialogFragment d : dialogs()) {
			sb.append("\n[dialog ").append(d.getTag()).append("]");
			describe(d.getDialog().getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private void describe(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof SegView) {
			sb.append("\n  ").append(activity.getResources().getResourceEntryName(v.getId())).append(": ")
					.append(((TextView) ((ViewGroup) v).getChildAt(1)).getText());
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v instanceof EditText)) {
			sb.append("\n  ").append(((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public void snapshot(File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1136, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 640, 1136);
		Bitmap bitmap = Bitmap.createBitmap(640, 1136, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Leaves the app: pause, stop and destroy, so its threads end before the next start. */
	public void close() {
		// what the UI thread had still to do (such as ending a footer tap's short block) is done first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already finished by the app itself
		}
	}
}
