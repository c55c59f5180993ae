package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.R;

/**
 * The start as a user goes through it on a first start: host selector, sign-in, storage permission,
 * archive download, loading, and the main screen with the machine in its game scene. It prints what
 * the screen shows and writes it to target/screen.png (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {


	@Test
	public void startReachesTheMachine() throws Exception {
		hall = Hall.launch();
		hall.chooseHost(Hall.server().host(), false, false);
		hall.allowStorage();
		hall.press("はい");
		hall.waitForGame();
		hall.pump(2000);

		assertEquals(new jp.obdelor.a12026315.resource.SpLib().getTotalFileSize(), Hall.archiveFile().length());
		assertTrue(hall.view(R.id.footerMenuLayout).isShown());
		String screen = hall.screen();
		System.out.println("The main screen shows:" + screen);
		File png = new File(System.getProperty("screen.png", "target/screen.png"));
		hall.snapshot(png);
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
