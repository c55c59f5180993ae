package jp.obdelor.a12026315;

import static jp.obdelor.a12026315.Hall.IDLE;
import static jp.obdelor.a12026315.Hall.LEVER;
import static jp.obdelor.a12026315.Hall.STOP1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.R;
import jp.obdelor.a12026315.app.define.define;

/**
 * Touches on the game view press the machine's buttons: the start/lever button and the stop buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTouchTest extends AppTest {

	@Test
	public void touchesOnTheButtonsStartAGameStopAReelAndEndAutoPlay() {
		hall = Hall.toMain();
		hall.finishGame();
		int in = YoshimuneMainFragment.can.JNI_getGameData()[define.M_NGAMEDATA_IN_COIN];
		// short of medals, the touch opens the buy dialog first
		if (!touch(1, IDLE)) {
			hall.press("はい");
			hall.until("medals bought", () -> hall.seg(R.id.currentCoin) >= 3, 10000);
			hall.pump(600);
			assertTrue("a game started", touch(1, IDLE));
		}
		int bet = YoshimuneMainFragment.can.JNI_getGameData()[define.M_NGAMEDATA_IN_COIN] - in;
		assertTrue("a bet of 3 or a replay: " + bet, bet == 3 || bet == 0);
		assertTrue("the lever", touch(1, LEVER));
		assertTrue("the first reel stopped", touch(2, STOP1));
		hall.finishGame();

		View auto = hall.view(R.id.m777_game_button_auto_icon);
		hall.tap(R.id.m777_game_button_auto_icon);
		hall.until("auto play", () -> auto.isSelected() && canvas.JNI_CheckAutoMode() != 0, 5000);
		press(1, () -> !auto.isSelected());
		hall.pump(500);
		TextView help = (TextView) hall.view(R.id.m777_info_text);
		assertNotEquals("the touch ended it, not a bonus", "ボーナスが成立しました。\nオートプレイを停止します。",
				help.getText().toString());
		assertFalse(auto.isSelected());
		assertEquals(0, canvas.JNI_CheckAutoMode());
	}

	/** Touches the button region when the machine waits at this reel state; true when it moved on. */
	private boolean touch(int region, int state) {
		hall.until("the machine waiting at " + state, () -> canvas.m_nReel_spin == state, 10000);
		press(region, () -> canvas.m_nReel_spin != state || !hall.dialogs().isEmpty());
		return canvas.m_nReel_spin != state;
	}

	/** Holds a finger on the middle of the button region until the condition holds. */
	private void press(int region, BooleanSupplier done) {
		// the engine gives the regions with each frame drawn after the scene began
		hall.until("button " + region + " defined", () -> canvas.buttonInfo[region][0] != 0xFFFF, 5000);
		int[] r = canvas.buttonInfo[region];
		float x = r[0] + r[2] / 2, y = r[1] + r[3] / 2;
		canvas.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		hall.until("the touch on button " + region + " taken", done, 10000);
		canvas.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}
}
