package jp.obdelor.a12026315;

import org.junit.After;

/**
 * A test of the running app: the app a test started is closed after it, so its threads end.
 */
public abstract class AppTest {

	protected Hall hall;

	@After
	public void closeApp() {
		if (hall != null) {
			hall.close();
			hall = null;
		}
	}
}
