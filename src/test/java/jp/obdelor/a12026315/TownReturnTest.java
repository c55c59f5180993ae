package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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

import jp.co.galvavik.m777.R;

/**
 * Back from the Town app: while the game runs (the player went on from the community screen, so
 * the game was kept), a VIEW intent of the game's own scheme clears the dialogs and loads the
 * main screen again, with one set of footer buttons and dialogs that act on the new screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TownReturnTest extends AppTest {

	private static final List<String> FOOTER = List.of("m777_game_button_menu_icon", "-",
			"m777_game_button_item_icon", "m777_game_button_auto_icon", "m777_game_button_push_txt");


	@Test
	public void townIntentReloadsTheMainScreen() {
		hall = Hall.toMain();
		assertEquals(FOOTER, footer());
		shortageDialogClosed();
		hall.tap(R.id.m777_game_button_menu_icon);
		hall.press("モバゲー");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		hall.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hall.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		hall.until("the finish dialog", () -> shows("精算しますか？"), 10000);
		int sent = Hall.server().requests().size();

		hall.controller.pause();
		assertFalse(hall.activity.isFinishing());
		hall.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mobage-jp-12026315://")));
		hall.controller.resume();
		hall.pump(300);
		assertFalse(shows("精算しますか？"));
		hall.waitForGame(); // the welcome dialog (1010) again, and its OK

		List<String> reloaded = new ArrayList<String>();
		List<Map<String, String>> requests = Hall.server().requests();
		for (Map<String, String> r : requests.subList(sent, requests.size())) {
			reloaded.add(r.get("nid"));
		}
		assertTrue(reloaded.toString(), reloaded.containsAll(List.of("0000", "0002", "0008", "1001", "9002")));
		assertEquals(FOOTER, footer());

		// the balance shortage dialog (1041) acts on the new main screen
		hall.main().showShortMobadollarDialog();
		hall.press("精算する");
		hall.until("the finish dialog from the shortage", () -> shows("精算して遊技を終了します。"), 10000);
		hall.press("いいえ");
		hall.until("the shortage dialog again", () -> shows("モバドル不足"), 10000);
		hall.press("閉じる");
		hall.until("no dialog", () -> hall.dialogs().isEmpty(), 10000);
		assertFalse(hall.activity.isFinishing());
	}

	/**
	 * The balance shortage dialog, as the game shows it when the M$ do not buy medals (the
	 * server's balance here is not that low), closed again.
	 */
	private void shortageDialogClosed() {
		hall.main().showShortMobadollarDialog();
		hall.press("閉じる");
		hall.until("no dialog", () -> hall.dialogs().isEmpty(), 10000);
	}

	/** The footer's buttons, each as its id ("-" for the app jump, which has none). */
	private List<String> footer() {
		List<String> ids = new ArrayList<String>();
		ViewGroup layout = (ViewGroup) hall.view(R.id.footerMenuLayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			int id = layout.getChildAt(i).getId();
			ids.add(id == View.NO_ID ? "-" : hall.activity.getResources().getResourceEntryName(id));
		}
		return ids;
	}

	private boolean shows(String text) {
		for (DialogFragment d : hall.dialogs()) {
			if (Hall.findText(d.getDialog().getWindow().getDecorView(), text) != null) {
				return true;
			}
		}
		return false;
	}
}
