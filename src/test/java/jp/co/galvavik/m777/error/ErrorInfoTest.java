package jp.co.galvavik.m777.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.error.ErrorInfo.Action;

/**
 * What counts as a server error, and which buttons and texts an error code gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorInfoTest {

	@Test
	public void successIsZeroZeroOkOrAnArrayStartingWithZero() {
		for (String ok : new String[] { "00", "OK", "[0,1,\"東京\"]", "[\"00\",\"a\"]", "['00','a']" }) {
			assertFalse(ok, ErrorInfo.isNetworkResponseError(Arrays.asList(ok, "x")));
		}
		for (String error : new String[] { "52", "01", "0", "[1,0]", "[\"30\",\"t\",\"m\"]", "" }) {
			assertTrue(error, ErrorInfo.isNetworkResponseError(Arrays.asList(error, "x")));
		}
		assertTrue(ErrorInfo.isNetworkResponseError(Collections.<String>emptyList()));
		assertTrue(ErrorInfo.isNetworkResponseError(null));
		assertTrue(ErrorInfo.isNetworkResponseError(Arrays.asList((String) null)));
	}

	@Test
	public void codeDecidesTheButtonsAndTexts() {
		// a communication error: its own texts over the server's, Town, exit and retry
		ErrorInfo timeout = new ErrorInfo(new String[] { "52", "t", "m" });
		assertEquals(Arrays.asList(Action.StartTown, Action.ShutDown, Action.retry), timeout.getActionInfo().getAction());
		assertEquals("通信障害エラー", timeout.getTitle());

		// a known server code: the server's texts, Town first
		ErrorInfo notSeated = new ErrorInfo(new String[] { "30", "未着席", "着席してください" });
		assertEquals(Arrays.asList(Action.StartTown, Action.logout), notSeated.getActionInfo().getAction());
		assertEquals(Action.StartTown, notSeated.getAction());
		assertEquals("未着席", notSeated.getTitle());
		assertEquals("着席してください", notSeated.getMessage());

		// an unknown code and a code in array form only close the app
		assertActions(new ErrorInfo(new String[] { "77", "t", "m" }), Action.ShutDown);
		ErrorInfo array = new ErrorInfo(new String[] { "[\"30\",\"配列\",\"本文\"]" });
		assertActions(array, Action.ShutDown);
		assertEquals("配列", array.getTitle());
		assertEquals("本文", array.getMessage());
	}

	private static void assertActions(ErrorInfo info, Action... actions) {
		List<Action> expected = Arrays.asList(actions);
		assertEquals(expected, info.getActionInfo().getAction());
		assertEquals(expected.get(0), info.getAction());
	}
}
