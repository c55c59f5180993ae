package jp.co.galvavik.m777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host a start connects to: the pinned host of the saved settings, with ":8080" when "Add port"
 * was ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSelectorFragmentTest {

	@After
	public void forgetHost() throws Exception {
		// the chosen host is process state: leave none to the next test
		Field field = HostSelectorFragment.class.getDeclaredField("selectedHostName");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	public void pinnedHostGetsThePortWhenAskedFor() {
		Context context = RuntimeEnvironment.getApplication();
		// what the confirm dialog's OK saves with "don't show next time" and "Add port" ticked
		SharedPreferences pref = context.getSharedPreferences("COMMIT", Context.MODE_PRIVATE);
		pref.edit().putBoolean("CF", true).putString("CHN", "host.example").putBoolean("ADP", true).commit();

		assertTrue(HostSelectorFragment.isCommitted(context, true));
		assertEquals("host.example:8080", HostSelectorFragment.getSelectedHostName(context));
		pref.edit().putBoolean("ADP", false).commit();
		assertEquals("host.example", HostSelectorFragment.getSelectedHostName(context));
	}
}
