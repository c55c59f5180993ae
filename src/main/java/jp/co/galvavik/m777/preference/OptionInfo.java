/*
 * Keeps the game's option values (sound, automatic exchange, bonus skip type, reel wait, push
 * order) in fields mirrored to the default SharedPreferences. Each setter writes its field and
 * then commits the same key at once, while updateFromSharedPreferences pulls all five keys back,
 * so the getters return whatever was last set or read. Bonus skip choices come from a
 * BonusSkipManager, which initBonusSkipManager must build before initBonusSkipType,
 * getBonusSkipTypes or getDefaultBonusSkipType run. OptionSettings holds a push-order flag that
 * lives only in memory and is not written to preferences here.
 */
package jp.co.galvavik.m777.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import jp.co.galvavik.m777.state.BonusSkipEntry;
import jp.co.galvavik.m777.state.BonusSkipManager;
import jp.co.galvavik.m777.util.M7Log;

public class OptionInfo {
	private boolean mSound;
	private boolean mAutoExchange;
	private String mBonusSkipType;
	private boolean mReelWait;
	private int mPushOrder;
	private final Context mContext;
	private BonusSkipManager mBonusSkipManager;
	private final OptionSettings mSettings = new OptionSettings();
	
	public OptionInfo(Context context) {
		mContext = context;
		// Every construction commits false to "auto_buy", overwriting any value stored earlier, so
		// a later updateFromSharedPreferences reads false unless something sets it again in
		// between.
		setAutoExchange(false);
	}
	
	public void update() {
		updateFromSharedPreferences();
	}
	
	public void updateFromSharedPreferences() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		mSound = pref.getBoolean("sound_setting", true);
		mAutoExchange = pref.getBoolean("auto_buy", false);
		// The push order is stored as a string (setPushOrder writes 2 as "2"), so it is parsed
		// back here; a missing key gives "0" and thus 0, and a non-numeric value makes parseInt
		// throw NumberFormatException.
		mPushOrder = Integer.parseInt(pref.getString("push_list", "0"));
		mBonusSkipType = pref.getString("bonus_cut", "0");
		mReelWait = pref.getBoolean("reel_wait", false);
		M7Log.i("SOUND:" + mSound + ", AutoExchange:" + mAutoExchange + ", BonusCur:" + mBonusSkipType + ", ReelWait:" + mReelWait + ", PushOrder:" + mPushOrder);
	}
	
	public void initBonusSkipManager(List<? extends BonusSkipEntry> list) {
		mBonusSkipManager = new BonusSkipManager(list);
	}
	
	public void initBonusSkipType() {
		setBonusSkipType(mBonusSkipManager.getDefaultValue());
	}
	
	public List<String> getBonusSkipTypes() {
		return mBonusSkipManager.getEntries();
	}
	
	public String getDefaultBonusSkipType() {
		return mBonusSkipManager.getDefaultValue();
	}
	
	public void setSound(boolean isSound) {
		mSound = isSound;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("sound_setting", isSound);
		// commit() writes to storage synchronously on the calling thread; the other setters follow
		// the same pattern with their own keys.
		e.commit();
	}
	
	public boolean hasSound() {
		return mSound;
	}
	
	public void setAutoExchange(boolean isAutoExchange) {
		mAutoExchange = isAutoExchange;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("auto_buy", isAutoExchange);
		e.commit();
	}
	
	public boolean isAutoExchange() {
		return mAutoExchange;
	}
	
	public void setBonusSkipType(String bonusSkipType) {
		mBonusSkipType = bonusSkipType;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor e = pref.edit();
		e.putString("bonus_cut", bonusSkipType);
		e.commit();
	}
	
	public String getBonusSkipType() {
		return mBonusSkipType;
	}
	
	public void setPushOrder(int pushOrder) {
		mPushOrder = pushOrder;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor e = pref.edit();
		e.putString("push_list", "" + pushOrder);
		e.commit();
	}
	
	public int getPushOrder() {
		return mPushOrder;
	}
	
	public static class OptionSettings {
		private boolean pushOrderEnabled = true;
		
		public boolean isPushOrderEnabled() {
			return pushOrderEnabled;
		}
		
		public void setPushOrderEnabled(boolean pushOrderEnabled) {
			this.pushOrderEnabled = pushOrderEnabled;
		}
	}
	
	public OptionSettings getSettings() {
		return mSettings;
	}

	public void setReelWait(boolean isReelWait) {
		mReelWait = isReelWait;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("reel_wait", isReelWait);
		e.commit();
	}

	public boolean isReelWait() {
		return mReelWait;
	}
}
