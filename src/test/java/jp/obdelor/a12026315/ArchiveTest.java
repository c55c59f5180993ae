/*
 * Drives the app against the GameServer from Hall.server() to check the resource archive. One test
 * has the server damage the archive it serves, then follows a start up to the data check error
 * dialog. The other resizes a stored archive file around SpLib's total size and checks
 * ResourceDownloadManager.hasResources for each length. The @After hook here turns damage off on
 * the shared server.
 */
package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.net.ResourceDownloadManager;
import jp.co.galvavik.m777.net.ResourceInfo;
import jp.obdelor.a12026315.resource.SpLib;
import stub.server.GameServer;

/**
 * The resource archive of a start: a damaged download fails its data check; a stored archive counts
 * as complete only at its exact length. (A first start's good download is StartTest's; a complete
 * archive not fetched again is LoadingTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest extends AppTest {


	@After
	public void close() {
		// The server is shared across tests, so damage is switched off after each test whatever
		// its result.
		Hall.server().damageArchive(false);
	}

	@Test
	public void damagedDownloadShowsTheDataCheckError() {
		GameServer server = Hall.server();
		// Hits are read before launch, so the later assertion counts only this start's downloads.
		int hits = server.archiveHits();
		server.damageArchive(true);

		hall = Hall.launch();
		hall.chooseHost(server.host(), false, false);
		hall.allowStorage();
		hall.press("はい");
		// The long limit allows for the full download and data check.
		hall.until("the data check error", () -> dialogText("データチェックエラー") != null, 120000);

		assertNotNull(dialogText("再ダウンロード"));
		assertNotNull(dialogText("終了する"));
		// Exactly one download happened, so nothing retried on its own before the dialog.
		assertEquals(hits + 1, server.archiveHits());
		assertFalse("the damaged archive is deleted", Hall.archiveFile().exists());
	}

	@Test
	public void storedArchiveIsCompleteOnlyAtItsExactLength() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The manager gets a single SpLib resource, whose total file size is the length
		// hasResources compares against.
		ResourceDownloadManager manager = new ResourceDownloadManager(activity, "https://127.0.0.1/",
				Collections.<ResourceInfo>singletonList(new SpLib()));
		File file = Hall.archiveFile();
		long size = new SpLib().getTotalFileSize();

		assertFalse("none stored", manager.hasResources());
		// placeArchive writes a complete archive at archiveFile.
		Hall.placeArchive();
		assertTrue(manager.hasResources());
		// Resizing in place to one byte short and then one byte long shows that only the exact
		// size counts, not a minimum.
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(size - 1);
			assertFalse("a part", manager.hasResources());
			raf.setLength(size + 1);
			assertFalse("too long", manager.hasResources());
		}
	}

	/**
	 * Searches each open dialog fragment's window for a view showing the text, returning the first
	 * match or null.
	 */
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
