package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.R;
import stub.server.GameServer;

/**
 * The loading stage between the host selector and the main screen: each of its requests answered in
 * turn with its bars and pictures, and a server error on one of them answered with the error dialog,
 * whose retry goes on from that request; leaving the app while it loads and coming back goes on too.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest extends AppTest {


	@Test
	public void eachLoadingRequestIsAnsweredAndTheArchiveInPlaceIsNotFetched() {
		GameServer server = Hall.server();
		int requests = server.requests().size();
		int paths = server.paths().size();
		int archiveHits = server.archiveHits();
		File archive = Hall.placeArchive();
		long archiveLength = archive.length();

		hall = Hall.launch();
		hall.chooseHost(server.host(), false, false);
		hall.allowStorage();
		hall.until("the loading stage", () -> hall.view(R.id.progressBar1) != null, 10000);
		ProgressBar bar = (ProgressBar) hall.view(R.id.progressBar1);
		ProgressBar subBar = (ProgressBar) hall.view(R.id.progressBar3);
		ImageView advert = (ImageView) hall.view(R.id.advertiseImageView);
		View hallImage = hall.view(R.id.hallImageView);
		// seen while loading: the advert in place of the hall picture, the sub bar filling
		boolean[] seen = { false, false };
		hall.until("the main screen", () -> {
			seen[0] |= advert.getDrawable() != null && hallImage.getVisibility() == View.GONE;
			seen[1] |= subBar.getProgress() > 0;
			return hall.main() != null;
		}, 60000);

		assertEquals(Arrays.asList("0000", "0002", "0008", "1001", "8000", "9002"), nids(server, requests).subList(0, 6));
		List<String> fetched = server.paths().subList(paths, server.paths().size());
		assertTrue(fetched.containsAll(Arrays.asList("/resource/sp/footer/menu.png", "/resource/sp/footer/push.png",
				"/resource/sp/footer/others/option.png", "/resource/sp/ad/banner.png")));
		assertTrue("the advert shows", seen[0]);
		assertTrue("the sub bar fills while the advert shows", seen[1]);
		assertEquals("the bar is full", bar.getMax(), bar.getProgress());
		assertEquals("no archive download", archiveHits, server.archiveHits());
		assertEquals(archiveLength, archive.length());
		hall.waitForGame();
	}

	@Test
	public void serverErrorShowsTheErrorDialogAndItsRetryGoesOn() {
		GameServer server = Hall.server();
		int requests = server.requests().size();
		server.failNext("1001", "52");
		Hall.placeArchive();

		hall = Hall.launch();
		hall.chooseHost(server.host(), false, false);
		hall.allowStorage();
		hall.until("the error dialog", () -> dialogText("52: 通信障害エラー") != null, 30000);
		assertNotNull(dialogText("通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。"));
		assertNotNull(dialogText("モバ７起動"));
		assertNotNull(dialogText("終了"));
		hall.press("リトライ");
		hall.waitForGame();

		assertEquals(Arrays.asList("0000", "0002", "0008", "1001", "1001", "8000", "9002"),
				nids(server, requests).subList(0, 7));
	}

	@Test
	public void leavingTheAppWhileLoadingAndComingBackGoesOn() {
		Hall.placeArchive();
		hall = Hall.launch();
		hall.chooseHost(Hall.server().host(), false, false);
		hall.allowStorage();
		hall.until("the loading stage", () -> hall.view(R.id.progressBar1) != null, 10000);
		hall.controller.pause().stop();
		hall.pump(500);
		hall.controller.restart().start().resume();
		hall.waitForGame();
	}

	/** The nids the server received from this start's first request (APPLI_CHECK) on. */
	private static List<String> nids(GameServer server, int from) {
		List<String> nids = new ArrayList<String>();
		List<Map<String, String>> all = server.requests();
		for (Map<String, String> request : all.subList(from, all.size())) {
			nids.add(request.get("nid"));
		}
		return nids.subList(nids.indexOf("0000"), nids.size());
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
}
