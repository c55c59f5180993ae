/*
 * Binds two parallel sets of seven-segment counters from the activity layout, one for the shared
 * game totals and one for the user's own totals, and keeps them in step with UserState and
 * GameCount. update() compares each incoming value with the last one it drew and calls setValue
 * only on a change. forcedUpdate() clears that cache so the following update redraws every
 * counter. The inner NumberLampSettings, created once by getSettings, switches the bonus counters
 * between an enabled and a dimmed style and records the choice in static flags that the
 * isHistoryDetail accessors expose.
 */
package jp.co.galvavik.m777.gadget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;
import jp.co.galvavik.m777.util.M777ImageView;

import net.m777.town.SegView;

public class NumberLamp {

	/**
	 * Views for the shared game totals. Each is paired with a cached last-drawn value below.
	 */
	private final SegView mNowMedalCountView;
	private final SegView mMobaDollarView;
	private final SegView mCurrentRollCountView;
	private final SegView mTotalRollCountView;
	private final SegView mBbCountView;
	private final SegView mRbCountView;
	private final SegView mAtCountView;

	/**
	 * User-side twins of the views above. update() fills them from the My-prefixed GameCount
	 * getters.
	 */
	private final SegView mUserNowMedalCountView;
	private final SegView mUserMobaDollarView;
	private final SegView mUserCurrentRollCountView;
	private final SegView mUserTotalRollCountView;
	private final SegView mUserBbCountView;
	private final SegView mUserRbCountView;
	private final SegView mUserAtCountView;
	
	private NumberLampSettings mSettings = null;

	private final Activity mActivity;

	/**
	 * Static and defaulting to true, so the latest choice made through any NumberLampSettings is
	 * what the static isHistoryDetail accessors report, for every instance.
	 */
	static boolean bHistoryDetailBigBonus = true;
	static boolean bHistoryDetailRegularBonus = true;
	static boolean bHistoryDetailAssistTime = true;

	/**
	 * Last values written to each view. They start at -1, so the first update() sees every value
	 * as changed and draws all of them.
	 */
	private int mOldScore = -1;
	private long mOldDollar = -1;
	private int mOldNowGameCount = -1;
	private int mOldTotalGameCount = -1;
	private int mOldBBCount = -1;
	private int mOldRBCount = -1;
	private int mOldATCount = -1;

	private int mUserOldScore = -1;
	private long mUserOldDollar = -1;
	private int mUserOldNowGameCount = -1;
	private int mUserOldTotalGameCount = -1;
	private int mUserOldBBCount = -1;
	private int mUserOldRBCount = -1;
	private int mUserOldATCount = -1;
	
	/**
	 * A countdown of pending full redraws. Each update() that finds it positive clears the caches
	 * after drawing and decrements it, so a value of N makes the next N update() calls redraw
	 * every counter.
	 */
	public int m_forcedUpdateFlag=0;


	/**
	 * Looks views up by id, so the activity's content view must already be set, or findViewById
	 * returns null and later calls fail.
	 */
	public NumberLamp(final Activity activity) {

		// 7セグ関連をセットアップ
		mActivity = activity;
		mNowMedalCountView = (SegView) activity.findViewById(R.id.currentCoin);
		mMobaDollarView = (SegView) activity.findViewById(R.id.mobaDollar);
		mCurrentRollCountView = (SegView) activity.findViewById(R.id.currentRollCount);
		mTotalRollCountView = (SegView) activity.findViewById(R.id.totalRollCount);
		mBbCountView = (SegView) activity.findViewById(R.id.bbCount);
		mRbCountView = (SegView) activity.findViewById(R.id.rbCount);
		mAtCountView = (SegView) activity.findViewById(R.id.atCount);

		mUserNowMedalCountView = (SegView) activity.findViewById(R.id.userCurrentCoin);
		mUserMobaDollarView = (SegView) activity.findViewById(R.id.userMobaDollar);
		mUserCurrentRollCountView = (SegView) activity.findViewById(R.id.userCurrentRollCount);
		mUserTotalRollCountView = (SegView) activity.findViewById(R.id.userTotalRollCount);
		mUserBbCountView = (SegView) activity.findViewById(R.id.userBbCount);
		mUserRbCountView = (SegView) activity.findViewById(R.id.userRbCount);
		mUserAtCountView = (SegView) activity.findViewById(R.id.userAtCount);

		// In pachinko mode the BB and RB slots are reused for the two pachinko bonus counts, so
		// their labels and the coin label are replaced for both the game-side and user-side
		// panels.
		if (Configuration.isGamePachinko()) {
			TextView v;
			v = (TextView) activity.findViewById(R.id.bbLabel);
			v.setText("当");
			v = (TextView) activity.findViewById(R.id.rbLabel);
			v.setText("確");
			v = (TextView) activity.findViewById(R.id.ballLabel);
			v.setText("　玉数");

			v = (TextView) activity.findViewById(R.id.userBbLabel);
			v.setText("当");
			v = (TextView) activity.findViewById(R.id.userRbLabel);
			v.setText("確");
			v = (TextView) activity.findViewById(R.id.userBallLabel);
			v.setText("　玉数");
		}
	}

	/**
	 * Game-side counters are handled first and user-side ones second. The forced-redraw countdown
	 * runs last, so its cache reset affects the next call, not this one.
	 */
	public void update(UserState userData, GameCount gameScore) {
		if (mOldScore != userData.getAllBall()) {
			mOldScore = userData.getAllBall();
			mNowMedalCountView.setValue(mOldScore);
		}
		if (mOldDollar != userData.getDollar() ){
			mOldDollar=userData.getDollar();
			mMobaDollarView.setValue(mOldDollar);
		}

		if (mOldNowGameCount != gameScore.getCurrentCount()) {
			mOldNowGameCount = gameScore.getCurrentCount();
			mCurrentRollCountView.setValue(mOldNowGameCount);
		}
		if (mOldTotalGameCount != gameScore.getTotalCount()) {
			mOldTotalGameCount = gameScore.getTotalCount();
			mTotalRollCountView.setValue(mOldTotalGameCount);
		}
		// Slot mode fills BB, RB and AT from the slot bonus counts. The pachinko branch reuses the
		// BB and RB views and their caches for pachinko and kakuhen counts and leaves the AT view
		// untouched.
		if (Configuration.isGameSlot()) {
			if (mOldBBCount != gameScore.getBigBonusCount()) {
				mOldBBCount = gameScore.getBigBonusCount();
				mBbCountView.setValue(mOldBBCount);
			}
			if (mOldRBCount != gameScore.getRegularBonusCount()) {
				mOldRBCount = gameScore.getRegularBonusCount();
				mRbCountView.setValue(mOldRBCount);
			}
			if (mOldATCount != gameScore.getAssistTimeCount()) {
				mOldATCount = gameScore.getAssistTimeCount();
				mAtCountView.setValue(mOldATCount);
			}
		} else {
			if (Configuration.isGamePachinko() ) {
				if (mOldBBCount != gameScore.getPachinkoBonusCount()) {
					mOldBBCount = gameScore.getPachinkoBonusCount();
					mBbCountView.setValue(mOldBBCount);
				}
				if (mOldRBCount != gameScore.getKakuhenBonusCount()) {
					mOldRBCount = gameScore.getKakuhenBonusCount();
					mRbCountView.setValue(mOldRBCount);
				}
			}
		}
		// The medal and dollar values come from the same UserState getters as the game-side ones,
		// but they have their own caches, so the two panels are redrawn independently.
		if (mUserOldScore != userData.getAllBall()) {
			mUserOldScore = userData.getAllBall();
			mUserNowMedalCountView.setValue(mUserOldScore);
		}
		if (mUserOldDollar != userData.getDollar() ){
			mUserOldDollar=userData.getDollar();
			mUserMobaDollarView.setValue(mUserOldDollar);
		}
		if (mUserOldNowGameCount != gameScore.getMyCurrentCount()) {
			mUserOldNowGameCount = gameScore.getMyCurrentCount();
			mUserCurrentRollCountView.setValue(mUserOldNowGameCount);
		}
		if (mUserOldTotalGameCount != gameScore.getMyTotalCount()) {
			mUserOldTotalGameCount = gameScore.getMyTotalCount();
			mUserTotalRollCountView.setValue(mUserOldTotalGameCount);
		}
		// This block and the pachinko block below are separate checks rather than an if/else,
		// unlike the game-side section, so each is gated only by its own Configuration test.
		if (Configuration.isGameSlot()) {
			if (mUserOldBBCount != gameScore.getMyBigBonusCount()) {
				mUserOldBBCount = gameScore.getMyBigBonusCount();
				mUserBbCountView.setValue(gameScore.getMyBigBonusCount());
			}
			if (mUserOldRBCount != gameScore.getMyRegularBonusCount()) {
				mUserOldRBCount = gameScore.getMyRegularBonusCount();
				mUserRbCountView.setValue(gameScore.getMyRegularBonusCount());
			}
			if (mUserOldATCount != gameScore.getMyAssistTimeCount()) {
				mUserOldATCount = gameScore.getMyAssistTimeCount();
				mUserAtCountView.setValue(gameScore.getMyAssistTimeCount());
			}
		}
		if (Configuration.isGamePachinko() ){
			if (mUserOldBBCount != gameScore.getMyPachinkoBonusCount()) {
				mUserOldBBCount = gameScore.getMyPachinkoBonusCount();
				mUserBbCountView.setValue(gameScore.getMyPachinkoBonusCount());
			}
			if (mUserOldRBCount != gameScore.getMyKakuhenBonusCount()) {
				mUserOldRBCount = gameScore.getMyKakuhenBonusCount();
				mUserRbCountView.setValue(gameScore.getMyKakuhenBonusCount());
			}
		}
		
		// Example: with the flag at 2, this call resets the caches and leaves the flag at 1. The
		// next call redraws everything and leaves the flag at 0. The call after that also redraws
		// everything and then stops resetting.
		if( m_forcedUpdateFlag >0 ){
			forcedUpdate();
			m_forcedUpdateFlag--;
		}
	}
	
	/**
	 * Sets every cache back to the -1 starting value, so each counter fails its comparison on the
	 * next update() and is redrawn.
	 */
	private void forcedUpdate(){
		mOldScore = -1;
		mOldDollar = -1;
		mOldNowGameCount = -1;
		mOldTotalGameCount = -1;
		mOldBBCount = -1;
		mOldRBCount = -1;
		mOldATCount = -1;

		mUserOldScore = -1;
		mUserOldDollar = -1;
		mUserOldNowGameCount = -1;
		mUserOldTotalGameCount = -1;
		mUserOldBBCount = -1;
		mUserOldRBCount = -1;
		mUserOldATCount = -1;

	}

	/**
	 * Lazily creates a single settings object. Only the first call's compact flag takes effect,
	 * and later arguments are ignored.
	 */
	public NumberLampSettings getSettings(boolean mIsCompactDataPanel) {
		if (mSettings == null) {
			mSettings = new NumberLampSettings(mIsCompactDataPanel);
		}
		return mSettings;
	}

	/**
	 * Inner, not static, so it reaches the outer view fields and activity directly. Each setter
	 * also writes the matching static flag.
	 */
	public class NumberLampSettings {

		/**
		 * When true, the setters skip the top and under bar images, so a compact layout does not
		 * need those image views.
		 */
		private boolean mIsCompactDataPanel = false;

		public NumberLampSettings(boolean isCompactDataPanel) {
			mIsCompactDataPanel = isCompactDataPanel;
		}

		/**
		 * Enabled uses Color.RED and the 01 bar images. Disabled uses the same grey and off images
		 * as the other two setters.
		 */
		public void setBigBonusEnabled(boolean enabled) {
			bHistoryDetailBigBonus = enabled;
			int color = enabled ? Color.RED : Color.rgb(0x3e, 0x3e, 0x3e);
			int textColor = enabled ? Color.RED : Color.rgb(0x3e, 0x3e, 0x3e);
			String topBarFilename = enabled ? "d_light_01" : "d_light_off";
			String underBarFilename = enabled ? "d_light_01_under"
					: "d_light_off_under";

			// The static flag is already written before this check, so the history setting changes
			// even when the BB view is absent. Only the game-side view is null-checked, and the
			// user-side views are used without a check.
			if (mBbCountView != null) {
				mBbCountView.setTextColor(color);
				TextView textView = (TextView) mActivity
						.findViewById(R.id.bbLabel);
				textView.setTextColor(textColor);
				// Bar images are swapped by resource name through M777ImageView's string overload
				// of setImageResource.
				if (!mIsCompactDataPanel) {
					M777ImageView urlImageView;
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.bbTopBar);
					urlImageView.setImageResource(topBarFilename);
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.bbUnderBar);
					urlImageView.setImageResource(underBarFilename);
				}

				// The user panel gets the same color and images, so both panels always show the
				// same enabled state.
				mUserBbCountView.setTextColor(color);
				textView = (TextView) mActivity.findViewById(R.id.userBbLabel);
				textView.setTextColor(textColor);
				if (!mIsCompactDataPanel) {

					M777ImageView urlImageView;
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.userBbTopBar);
					urlImageView.setImageResource(topBarFilename);
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.userBbUnderBar);
					urlImageView.setImageResource(underBarFilename);
				}
			}
		}

		/**
		 * Same steps as setBigBonusEnabled for the RB views, with a different enabled color and
		 * the 02 bar images.
		 */
		public void setRegularBonusEnabled(boolean enabled) {
			bHistoryDetailRegularBonus = enabled;
			int color = enabled ? 0xFFFDFF7B : Color.rgb(0x3e, 0x3e, 0x3e);
			int textColor = enabled ? 0xFFFDFF7B : Color.rgb(0x3e, 0x3e, 0x3e);
			String topBarFilename = enabled ? "d_light_02" : "d_light_off";
			String underBarFilename = enabled ? "d_light_02_under"
					: "d_light_off_under";

			if (mRbCountView != null) {
				mRbCountView.setTextColor(color);
				TextView textView = (TextView) mActivity
						.findViewById(R.id.rbLabel);
				textView.setTextColor(textColor);
				if (!mIsCompactDataPanel) {

					M777ImageView urlImageView;
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.rbTopBar);
					urlImageView.setImageResource(topBarFilename);
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.rbUnderBar);
					urlImageView.setImageResource(underBarFilename);
				}

				mUserRbCountView.setTextColor(color);
				textView = (TextView) mActivity.findViewById(R.id.userRbLabel);
				textView.setTextColor(textColor);
				if (!mIsCompactDataPanel) {

					M777ImageView urlImageView;
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.userRbTopBar);
					urlImageView.setImageResource(topBarFilename);
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.userRbUnderBar);
					urlImageView.setImageResource(underBarFilename);
				}
			}
		}

		/**
		 * Uses the same enabled color and images as setRegularBonusEnabled and applies them to the
		 * AT views and labels.
		 */
		public void setAssistTimeEnabled(boolean enabled) {
			bHistoryDetailAssistTime = enabled;
			int color = enabled ? 0xFFFDFF7B : Color.rgb(0x3e, 0x3e, 0x3e);
			int textColor = enabled ? 0xFFFDFF7B : Color.rgb(0x3e, 0x3e, 0x3e);
			String topBarFilename = enabled ? "d_light_02" : "d_light_off";
			String underBarFilename = enabled ? "d_light_02_under"
					: "d_light_off_under";

			if (mAtCountView != null) {
				mAtCountView.setTextColor(color);
				TextView textView = (TextView) mActivity
						.findViewById(R.id.atLabel);
				textView.setTextColor(textColor);
				if (!mIsCompactDataPanel) {

					M777ImageView urlImageView;
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.atTopBar);
					urlImageView.setImageResource(topBarFilename);
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.atUnderBar);
					urlImageView.setImageResource(underBarFilename);
				}

				mUserAtCountView.setTextColor(color);
				textView = (TextView) mActivity.findViewById(R.id.userAtLabel);
				textView.setTextColor(textColor);
				if (!mIsCompactDataPanel) {

					M777ImageView urlImageView;
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.userAtTopBar);
					urlImageView.setImageResource(topBarFilename);
					urlImageView = (M777ImageView) mActivity
							.findViewById(R.id.userAtUnderBar);
					urlImageView.setImageResource(underBarFilename);
				}
			}
		}
	}

	/**
	 * These three getters read the static flags, so callers can query them without a NumberLamp
	 * instance.
	 */
	public static boolean isHistoryDetailBigBonus() {
		return bHistoryDetailBigBonus;
	}

	public static boolean isHistoryDetailRegularBonus() {
		return bHistoryDetailRegularBonus;
	}

	public static boolean isHistoryDetailAssistTime() {
		return bHistoryDetailAssistTime;
	}
}
