/*
 * Checks under Robolectric how ErrorInfo tells an error answer from a success, which dialog
 * actions and texts each code gets, and how ErrorDialogHandler and ErrorDialogFragment turn an
 * ErrorInfo plus a count of errors in a row into dialog arguments. The dialog helper builds the
 * fragment and returns its argument Bundle, and texts flattens that Bundle so each case needs only
 * one assertEquals.
 */
package jp.co.galvavik.m777.error;

import static jp.co.galvavik.m777.error.ErrorInfo.Action.None;
import static jp.co.galvavik.m777.error.ErrorInfo.Action.ShutDown;
import static jp.co.galvavik.m777.error.ErrorInfo.Action.StartMarket;
import static jp.co.galvavik.m777.error.ErrorInfo.Action.StartTown;
import static jp.co.galvavik.m777.error.ErrorInfo.Action.logout;
import static jp.co.galvavik.m777.error.ErrorInfo.Action.retry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.dialog.fragment.ErrorDialogFragment;

/**
 * The rules the error dialog rests on: which answer is an error, what an error code offers
 * (ErrorInfo), where its texts come from, and the buttons the dialog makes of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorInfoTest {

	@Test
	public void lineZeroTellsSuccessFromError() {
		// Each of these counts as success, passed as the first of two lines: "00", "OK", and array
		// forms whose first element is 0 or "00" in either quote style.
		for (String ok : new String[] { "00", "OK", "[0,[{\"act\":\"PUSH\"}]]", "[\"00\",\"x\"]", "['00','x']" }) {
			assertFalse(ok, ErrorInfo.isNetworkResponseError(List.of(ok, "x")));
		}
		// Case matters ("ok" fails where "OK" passes), and a bare "0" fails even though an array
		// starting with 0 passes.
		for (String error : new String[] { "01", "0", "ok", "", "[1,[]]", "52" }) {
			assertTrue(error, ErrorInfo.isNetworkResponseError(List.of(error)));
		}
		// An empty answer and a null answer are both errors, so callers need no separate check for
		// a missing answer.
		assertTrue(ErrorInfo.isNetworkResponseError(new ArrayList<String>()));
		assertTrue(ErrorInfo.isNetworkResponseError(null));
	}

	@Test
	public void codeSelectsWhatTheDialogOffers() {
		// List equality is ordered, so the order of the actions is checked as well as the set.
		assertActions(List.of(None), "00", "12");
		assertActions(List.of(StartMarket), "01");
		assertActions(List.of(StartTown), "02", "09", "11", "20", "54", "55", "60", "70", "88", "89", "91", "92",
				"94", "96", "97", "98", "99");
		assertActions(List.of(StartTown, logout), "10", "30", "31", "32", "33", "34", "35", "36", "38");
		assertActions(List.of(StartTown, ShutDown, retry), "51", "52", "53", "152");
		// known exits, and any code the table does not know
		assertActions(List.of(ShutDown), "50", "200", "999", "9999", "37", "050", "");
	}

	@Test
	public void textsComeFromTheAppForItsOwnCodesAndFromTheServerOtherwise() {
		// For code 51 the app's own title and message replace the server's, even though the server
		// sent both.
		ErrorInfo timeout = new ErrorInfo(new String[] { "51", "server title", "server message" });
		assertEquals("タイムアウトエラー", timeout.getTitle());
		assertTrue(timeout.getMessage().startsWith("通信に失敗しました。高速で移動中に"));

		// For other codes the server's texts pass through unchanged.
		ErrorInfo seat = new ErrorInfo(new String[] { "30", "title", "message" });
		assertEquals("title", seat.getTitle());
		assertEquals("message", seat.getMessage());

		// Texts the server left out come back as null, not as empty strings.
		ErrorInfo bare = new ErrorInfo(new String[] { "30" });
		assertNull(bare.getTitle());
		assertNull(bare.getMessage());

		ErrorInfo titleOnly = new ErrorInfo(new String[] { "30", "title" });
		assertEquals("title", titleOnly.getTitle());
		assertNull(titleOnly.getMessage());

		// A single array line gives the same code, title and message as three separate lines.
		ErrorInfo json = new ErrorInfo(new String[] { "[\"31\",\"title\",\"message\"]" });
		assertEquals("title", json.getTitle());
		assertEquals("message", json.getMessage());
	}

	/**
	 * One, two or three buttons in the order of the actions; after more than three errors in a
	 * row the retry is no longer offered; codes 10 and 30 get the app's own explanation.
	 */
	@Test
	public void dialogButtonsFollowTheActionsAndTheErrorsInARow() {
		// A real, set-up Activity is needed because the handler builds the dialog against it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// Code 12 has only the None action, so the dialog gets a single OK button, and the code is
		// put in front of the title.
		Bundle b = dialog(activity, 1, "12", "t", "m");
		assertEquals("12: t|m|OK|null|null", texts(b));

		String failed = "52: 通信障害エラー|通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";
		// With no server texts, code 52 falls back to the app's texts, and its three actions fill
		// the positive, neutral and negative buttons in that order.
		b = dialog(activity, 1, "52");
		assertEquals(failed + "|モバ７起動|終了|リトライ", texts(b));
		assertTrue(b.getBoolean("btn_vertical"));
		assertEquals(failed + "|モバ７起動|終了|リトライ", texts(dialog(activity, 3, "52")));
		// At 3 errors in a row retry is still offered; at 4 the neutral slot is empty and the
		// shutdown button moves to negative.
		assertEquals(failed + "|モバ７起動|null|終了", texts(dialog(activity, 4, "52")));

		// without the Town app installed
		b = dialog(activity, 1, "30", "t", "m");
		// The app replaces the server message "m" for code 30; its two actions give a positive and
		// a negative button with no neutral.
		assertEquals("30: t|着席していません\nモバ７アプリをダウンロード後\n着席して起動してください。|モバ７起動|null|ログアウト", texts(b));
		b = dialog(activity, 1, "10", "t", "m");
		assertTrue(b.getString("msg").startsWith("本アプリにログインしているモバゲーIDが、モバ７に未登録です。"));
		b = dialog(activity, 1, "20", "t", "m");
		// Code 20 keeps the server's message and offers one button.
		assertEquals("20: t|m|モバ７起動|null|null", texts(b));
	}

	private static Bundle dialog(Activity activity, int errorsInARow, String... answer) {
		ErrorDialogHandler handler = new ErrorDialogHandler(activity, null);
		// The fields are set directly, standing in for a real failed request, before newInstance
		// reads them.
		handler.mErrorInfo = new ErrorInfo(answer);
		handler.mRetryCount = errorsInARow;
		return ErrorDialogFragment.newInstance(handler).getArguments();
	}

	/** Title, message, then the positive, neutral and negative labels. */
	private static String texts(Bundle b) {
		return b.getString("title") + "|" + b.getString("msg") + "|" + b.getString("positive") + "|"
				+ b.getString("neutral") + "|" + b.getString("negative");
	}

	private static void assertActions(List<ErrorInfo.Action> expected, String... codes) {
		for (String code : codes) {
			// The code is the assertion message, so a failure names the code that mapped wrongly.
			assertEquals(code, expected, new ErrorInfo(Arrays.asList(code, "title", "message"), null)
					.getActionInfo().getAction());
		}
	}
}
