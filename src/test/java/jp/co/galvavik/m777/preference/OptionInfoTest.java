/*
 * Checks OptionInfo against the app's default SharedPreferences under Robolectric. It covers
 * values written directly with the preference screen's keys and types, values written by
 * OptionInfo's setters and read back by a fresh instance, and the defaults. Every check calls
 * updateFromSharedPreferences before reading, both after construction and after each direct write.
 * The bonus-skip type also depends on the entry list given to initBonusSkipManager.
 */
package jp.co.galvavik.m777.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.galvavik.m777.state.BonusSkipEntry;

/**
 * The option values the game reads back: what the preference screen stores (its keys and types in
 * R.xml.option), what OptionInfo's own setters store, and the values it starts from.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionInfoTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void valuesAreReadBack() {
		OptionInfo info = new OptionInfo(mContext);
		info.updateFromSharedPreferences();
		assertTrue("sound on when nothing is stored", info.hasSound());
		assertFalse(info.isReelWait());
		assertFalse(info.isAutoExchange());
		// With nothing stored, the push order is 0.
		assertEquals(0, info.getPushOrder());

		// as the preference screen stores them: check boxes and a switch as booleans, lists as strings
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("sound_setting", false)
				.putBoolean("reel_wait", true).putBoolean("auto_buy", true).putString("push_list", "3")
				.putString("bonus_cut", "OFF").commit();
		// commit writes synchronously, so this reread sees the new values at once.
		info.updateFromSharedPreferences();
		assertFalse(info.hasSound());
		assertTrue(info.isReelWait());
		assertTrue(info.isAutoExchange());
		// push_list is stored as the string "3" and read back as the int 3.
		assertEquals(3, info.getPushOrder());
		assertEquals("OFF", info.getBonusSkipType());

		// what one OptionInfo sets, another reads
		info.setSound(true);
		info.setReelWait(false);
		info.setPushOrder(5);
		info.setBonusSkipType("ON");
		// A second instance reads the setters' values, so the setters write through to the shared
		// preferences rather than only to fields.
		OptionInfo other = new OptionInfo(mContext);
		other.updateFromSharedPreferences();
		assertTrue(other.hasSound());
		assertFalse(other.isReelWait());
		assertEquals(5, other.getPushOrder());
		assertEquals("ON", other.getBonusSkipType());
	}

	@Test
	public void autoExchangeStartsOffAndBonusCutGoesBackToItsDefault() {
		// Both values are stored before any instance exists, so the checks below show what reading
		// and initBonusSkipType do with them.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("auto_buy", true)
				.putString("bonus_cut", "OFF").commit();
		OptionInfo info = new OptionInfo(mContext);
		info.updateFromSharedPreferences();
		assertFalse("a new game starts without auto exchange", info.isAutoExchange());

		// Each entry pairs a type name with a flag, and only ON is flagged true. getBonusSkipTypes
		// returns the names in the order given.
		info.initBonusSkipManager(Arrays.asList(new BonusSkipEntry("OFF", false), new BonusSkipEntry("ON", true),
				new BonusSkipEntry("FAST", false)));
		assertEquals(Arrays.asList("OFF", "ON", "FAST"), info.getBonusSkipTypes());
		// The result is ON, the one entry flagged true, even though OFF was stored.
		info.initBonusSkipType();
		assertEquals("ON", info.getBonusSkipType());
		// Rereading still gives ON, so initBonusSkipType stored its choice rather than only
		// setting a field.
		info.updateFromSharedPreferences();
		assertEquals("ON", info.getBonusSkipType());
	}
}
