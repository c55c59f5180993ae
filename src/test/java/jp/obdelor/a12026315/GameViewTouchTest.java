package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game screen's own touch handler receives the touches of the game view.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTouchTest extends AppTest {


	@Test
	public void touchesOfTheGameViewReachTheGame() {
		hall = Hall.toMain();
		canvas.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 340, 0));
		assertEquals(1, canvas.key_hold);
		assertEquals(120, canvas.touchEventX[0]);
		assertEquals(340, canvas.touchEventY[0]);
		canvas.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 130, 350, 0));
		assertEquals(0, canvas.key_hold);
		assertEquals(130, canvas.touchEventX[1]);
		assertEquals(350, canvas.touchEventY[1]);
	}
}
