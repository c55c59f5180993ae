/*
 * Bridges the game engine and the rest of the app. The engine calls the notify methods as bets,
 * reels and bonuses happen, and this class updates the shared GameState, GameCount, UserState and
 * ItemManager objects, opens buy or no-money dialogs, and sends server requests through
 * NetworkInterface. Collaborators are injected through package-private setters after construction
 * and must all be set before the main loop runs, since most paths use them without null checks.
 * Each notifyExecuteMainLoop call posts one gameProc tick, which schedules randomized regular
 * requests, saves an encrypted snapshot, drives the reel auto-stop and refreshes the help message
 * and number lamp. Static methods read and delete that snapshot under a shared lock.
 */
package jp.co.galvavik.m777;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.co.galvavik.m777.dialog.DebugInfoDialog;
import jp.co.galvavik.m777.error.ErrorReport;
import jp.co.galvavik.m777.gadget.HelpMessageManager;
import jp.co.galvavik.m777.gadget.NumberLamp;
import jp.co.galvavik.m777.gadget.RemainingCountViewController;
import jp.co.galvavik.m777.history.BonusHistory;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.item.MultipleEffectItem;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.NetworkInterface;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.dto.RegularRequestDto;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.preference.OptionInfo;
import jp.co.galvavik.m777.state.AutoMode;
import jp.co.galvavik.m777.state.AutoModeManager;
import jp.co.galvavik.m777.state.BetParamsStorage;
import jp.co.galvavik.m777.state.BonusSkipState;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.GameState;
import jp.co.galvavik.m777.state.PlayableManager;
import jp.co.galvavik.m777.state.SoundPackState;
import jp.co.galvavik.m777.state.SpecManager;
import jp.co.galvavik.m777.state.UserState;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.PowerGaugeView;

import release.check.Deploy;

public class ParlorBaseAccessor {
	/**
	 * Subdirectory of the app files directory that holds the three snapshot files; deleteCaseData
	 * removes its contents and then the directory.
	 */
	private static final String DIR_NAME = "m777_app_dir";

	/**
	 * Each file holds one serialized, encrypted object: the case data string, the UserState, or
	 * the GameCount.
	 */
	private static final String FILE_CASE_DATA = "case_data";
	private static final String FILE_USER_STATE = "user_state";
	private static final String FILE_GAME_COUNT = "game_count";
	/**
	 * Key bytes used by createCipher only while CASEDATAKEY is null, that is, when the asset key
	 * failed to load or was never loaded.
	 */
	private static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	private static final byte[] BYTES = new byte[] { 81, 109, 120, 118, 100, 50, 90, 112, 99, 50, 103, 61, 10 };
	/**
	 * Algorithm name decoded from the Base64 bytes above when the class loads; createCipher passes
	 * this same string to both the key spec and Cipher.getInstance.
	 */
	private static final String ALGORITHM = new String(Base64.decode(BYTES, Base64.DEFAULT));

	/**
	 * Shared by both randomized intervals: the next regular request and the marquee display delay.
	 */
	private final Random mRandom = new Random();
	private final RoundTimeManager mRoundTimeManager = new RoundTimeManager();
	private AutoModeManager mAutoModeManager;
	private GameState mGameState;
	private final RegularRequestManager mRegularRequestManager;
	private HelpMessageManager mHelpMessageManager;
	private NumberLamp mNumberLamp;
	private OptionInfo mOptionInfo;
	private UserState mUserState;
	private NetworkInterface mNetworkAccessor;
	private ItemManager mItemManager;
	private GameCount mGameCount;
	private GameDataAccessor mGameDataAccessor;
	private PowerGaugeView mPowerGaugeView;
	private SpecManager mSpecManager;
	private RemainingCountViewController mRemainingCountViewController;
	/**
	 * Stays 0 until the first regular response arrives; after that, each response overwrites it
	 * with the server's time.
	 */
	private long mLastServerTime = 0;
	private final MainFragment mMainFragment;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * gameProc, the dialogs and delayed marquee updates all run on that thread.
	 */
	private final Handler mHandler = new Handler();

	@Deprecated
	public int m_bonusHistoryType[] = new int[100];

	@Deprecated
	public int m_bonusHistoryGame[] = new int[100];

	@Deprecated
	public int m_bonusHistoryBall[] = new int[100];

	@Deprecated
	public int[] m_bonusHistoryImageId;

	@Deprecated
	public int m_bonusHistoryCnt;

	/**
	 * Runs a single tick and does not repost itself, so another tick runs only when
	 * notifyExecuteMainLoop is called again.
	 */
	private final Runnable runMainLoop = new Runnable() {
		@Override
		public void run() {
			gameProc();
		}
	};

	/**
	 * Reused instance; getBonusSkipState refreshes it on every call, so a caller holding a
	 * reference sees later values.
	 */
	private BonusSkipState mBonusSkipState = new BonusSkipState();

	/**
	 * Only the fragment and the request manager are set here; every other collaborator arrives
	 * later through its setter.
	 */
	ParlorBaseAccessor(MainFragment mainFrag) {
		mMainFragment = mainFrag;
		mRegularRequestManager = new RegularRequestManager();
	}

	public long getLastServerTime() {
		return mLastServerTime;
	}

	void setItemManager(ItemManager itemManager) {
		mItemManager = itemManager;
	}

	void setGameState(GameState gameState) {
		mGameState = gameState;
	}

	void setGameCount(GameCount gameScore) {
		mGameCount = gameScore;
	}

	void setAutoModeManager(AutoModeManager autoModeManager) {
		mAutoModeManager = autoModeManager;
	}

	void setUserState(UserState userState) {
		mUserState = userState;
	}

	void setNetworkAccessor(NetworkInterface networkAccessor) {
		mNetworkAccessor = networkAccessor;
	}

	void setOptionInfo(OptionInfo optionInfo) {
		mOptionInfo = optionInfo;
	}

	void setHelpMessageManager(HelpMessageManager helpMessageManager) {
		mHelpMessageManager = helpMessageManager;
	}

	void setNumberLamp(NumberLamp numberLamp) {
		mNumberLamp = numberLamp;
	}

	void setSpecManager(SpecManager specManager) {
		mSpecManager = specManager;
	}

	void setPowerGaugeView(PowerGaugeView view) {
		mPowerGaugeView = view;
	}

	void setRemainingCountView(RemainingCountViewController remainingCountViewController) {
		mRemainingCountViewController = remainingCountViewController;
	}

	void setGameDataAccessor(GameDataAccessor gameDataAccessor) {
		mGameDataAccessor = gameDataAccessor;
	}

	public UserState getUserState() {
		return mUserState;
	}

	private void gameProc() {
		try {
			long now = System.currentTimeMillis();
			mRegularRequestManager.update(now);
			// The request also needs the game to be playable. A slot game waits for a stopped
			// reel, while pachinko may send at any time. Because mNext starts at 0, the first tick
			// with a real clock is already due.
			if (PlayableManager.getInstance().isPlayable() && mRegularRequestManager.isTimeToRequest()) {
				if (Configuration.isGameSlot() && mGameState.getReelState().isStop()) {
					mRegularRequestManager.doRequest();
				} else if (Configuration.isGamePachinko()) {
					mRegularRequestManager.doRequest();
				}
			}
			// Must run before mRoundTimeManager.update. saveCaseData reads mPreviousReelState to
			// detect the first tick after a reel stop, and update would overwrite it with the
			// current state.
			saveCaseData(now);
			mRoundTimeManager.update(now, mGameState.getReelState());
			updateHelpMessage();
			mNumberLamp.update(mUserState, mGameCount);

		} catch (Exception e) {
			ErrorReport.sendReport(e);
			mMainFragment.showAppliInsideErrorDialog();
		}
		// Sits outside the try, so the debug panel refreshes even when the tick failed.
		if (M777Env.isDebug()) {
			DebugInfoDialog.update();
		}
	}

	private void updateHelpMessage() {
		// The manager is updated on every call, but the fragment is told only when the message
		// actually changed.
		mHelpMessageManager.update();
		if (mHelpMessageManager.isChanged()) {
			mMainFragment.onHelpMessageReceived(mHelpMessageManager.getMessage());
		}
	}

	/**
	 * Both checks apply only when the player is short of balls; the money check picks the dialog.
	 * Example: 2 balls, bet 3, dollars at least the fixed price leads to buying; fewer dollars
	 * leads to the no-money dialog.
	 */
	private boolean canOpenBuyDialog(int betBall) {
		return isLackOfBallMedal(betBall) && hasEnoughMoneyToBuyBallMedal();
	}

	private boolean canOpenNoMoneyDialog(int betBall) {
		return isLackOfBallMedal(betBall) && !hasEnoughMoneyToBuyBallMedal();
	}

	private boolean hasEnoughMoneyToBuyBallMedal() {
		// Compares the player's dollars with the fixed purchase price taken from the bet
		// parameters.
		return mUserState.getDollar() >= mItemManager.getBetParamsStorage().getFixPrice();
	}

	private boolean isLackOfBallMedal(int betBall) {
		return mUserState.getAllBall() < betBall;
	}

	private void buyBall() {
		// The footer-touch gate is claimed before posting, so a second tap cannot queue another
		// purchase.
		if (MainFragment.isFooterTouchOK()) {
			MainFragment.setFooterTouchWait();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Both conditions are checked again inside the posted task, because state may
					// change between posting and running.
					if (!PlayableManager.getInstance().isPlayable()) {
						return;
					}

					if (mNetworkAccessor.isBuyRequesting()) {
						return;
					}
					// The flag is set before either branch; the dialog path and the automatic
					// request both start with it already marked.
					mNetworkAccessor.setBuyRequesting(true);

					// ★玉ショップ★
					if (!mOptionInfo.isAutoExchange()) {
						// 玉自動購入設定OFF時
						mMainFragment.showBuyMedalDialog();
					} else {
						// 玉自動購入設定ON時
						mNetworkAccessor.requestBuy();
					}
				}
			});
		}
	}

	private void openNoMoneyDialog() {
		// Auto mode is stopped even when the footer gate is busy and no dialog gets shown.
		mAutoModeManager.setAutoMode(AutoMode.STOP);
		if (MainFragment.isFooterTouchOK()) {
			MainFragment.setFooterTouchWait();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mMainFragment.showShortMobadollarDialog();
				}
			});
		}
	}

	public void doRegularRequest() {
		mNetworkAccessor.doRegularRequest(mRegularRequestManager);
	}

	public void doRegularRequestWithSlumpData() {
		mNetworkAccessor.doRegularRequestWithSlumpData(mRegularRequestManager);
	}

	public void notifyInitTotalBalance(int totalBalance) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalBalance(): " + totalBalance);
		mGameCount.setTotalBalance(totalBalance);
	}

	public void notifyInitTotalGameCount(int totalGameCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalGameCount(): " + totalGameCount);
		mGameCount.setTotalCount(totalGameCount);
	}

	/**
	 * The order matters: initMyCurrentCount runs after the server value is stored, so it starts
	 * from that value.
	 */
	public void notifyInitCurrentGameCount(int currentGameCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitCurrentGameCount(): " + currentGameCount);
		mGameCount.setCurrentCount(currentGameCount);
		mGameCount.initMyCurrentCount();
	}

	public void notifyInitTotalBigBonusCount(int totalBigBonusCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalBigBonusCount(): " + totalBigBonusCount);
		mGameCount.setBigBonusCount(totalBigBonusCount);
	}

	public void notifyInitTotalRegularBonusCount(int totalRegularBonusCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalRegularBonusCount(): " + totalRegularBonusCount);
		mGameCount.setRegularBonusCount(totalRegularBonusCount);
	}

	public void notifyInitTotalAssistTimeCount(int totalAssistTimeCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalAssistTimeCount(): " + totalAssistTimeCount);
		mGameCount.setAssistTimeCount(totalAssistTimeCount);
	}

	public void notifyInitBonusHistories(List<BonusHistory> bonusHistories) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitBonusHistories(): " + bonusHistories);
		// Clears and refills the existing list in place, so anyone already holding the list sees
		// the restored history.
		mGameCount.getBonusHistories().clear();
		mGameCount.getBonusHistories().addAll(bonusHistories);
	}

	public void notifyInitTotalPachinkoBonusCount(int totalPachinkoBonusCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalPachinkoBonusCount(): " + totalPachinkoBonusCount);
		mGameCount.setPachinkoBonusCount(totalPachinkoBonusCount);
	}

	public void notifyInitTotalKakuhenBonusCount(int totalKakuhenBonusCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitTotalKakuhenBonusCount(): " + totalKakuhenBonusCount);
		mGameCount.setKakuhenBonusCount(totalKakuhenBonusCount);
	}

	public void notifyInitFirstHitCount(int firstHitCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitFirstHitCount(): " + firstHitCount);
		mGameCount.setFirstHitCount(firstHitCount);
	}

	public void notifyInitNormalGameCount(int normalGameCount) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitNormalGameCount(): " + normalGameCount);
		mGameCount.setNormalGameCount(normalGameCount);
	}

	public boolean isFirstPlay() {
		// True only when nothing has been purchased and this user's total game count is zero.
		return mUserState.getTotalPurchaseCoin() == 0 && mGameCount.getMyTotalCount() == 0;
	}

	public void notifyInitInMedal(int inMedal) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitInMedal(): " + inMedal);
		mGameCount.setInMedal(inMedal);
		if (M777Utility.isDebugable()) {
			DebugInfoDialog.setFirstInMedal(inMedal);
		}
	}

	public void notifyInitOutMedal(int outMedal) {
		M7Log.d(getClass().getSimpleName() + "#notifyInitOutMedal(): " + outMedal);
		mGameCount.setOutMedal(outMedal);
		if (M777Utility.isDebugable()) {
			DebugInfoDialog.setFirstOutMedal(outMedal);
		}
	}

	public boolean notifyStartBet() {
		// A slot bet defaults to 3 balls.
		return notifyStartBet(3);
	}

	/**
	 * Returns true only after setting the reel to BET. When the player is short of balls, it
	 * returns false and at most opens the buy flow or the no-money dialog; it never bets
	 * partially.
	 */
	public boolean notifyStartBet(int betBall) {
		M7Log.d(getClass().getSimpleName() + "#notifyStartBet(): " + betBall);

		if (canOpenBuyDialog(betBall)) {
			if (!mNetworkAccessor.isBuyRequesting() && PlayableManager.getInstance().isPlayable()) {
				buyBall();
			}
			return false;
		} else if (canOpenNoMoneyDialog(betBall)) {
			if (PlayableManager.getInstance().isPlayable()) {
				openNoMoneyDialog();
			}
			return false;
		} else {
			mGameState.setReelState(GameState.ReelState.BET);
			return true;
		}
	}

	public void notifyStartBonus(boolean finishItem) {
		M7Log.d(getClass().getSimpleName() + "#notifyStartBonus:" + finishItem);
		// With finishItem, the current cheat parameter travels with the request; otherwise null is
		// sent.
		if (finishItem) {
			mNetworkAccessor.requestStartBonus(mRegularRequestManager, mItemManager.getCheatParameter());
		} else {
			mNetworkAccessor.requestStartBonus(mRegularRequestManager, null);
		}

		// For a slot game already in EXPLICIT_BONUS, notifyGetExplicitBonus has already shown the
		// message and stopped auto mode, so those steps are skipped here.
		if (Configuration.isGameSlot() && mGameState.getBonusState() != GameState.BonusState.EXPLICIT_BONUS) {
			mHelpMessageManager.onGetBonus();
			if (!mItemManager.isNonStopGroupUsing()) { // 従来のオートモード
				mAutoModeManager.setAutoMode(AutoMode.STOP);
			}
		}

		// The state becomes BONUS after the request and UI steps, whichever branch ran.
		mGameState.setBonusState(GameState.BonusState.BONUS);
	}

	public void notifyStartBonus() {
		notifyStartBonus(true);
	}

	public void notifyEndBonus(BonusHistory bonusHistory) {
		M7Log.d(getClass().getSimpleName() + "#notifyEndBonus(): " + bonusHistory);
		// The history is recorded before the bonus state is cleared.
		notifyGetBonusHistory(bonusHistory);
		notifyEndBonus();
	}

	public void notifyEndBonus() {
		M7Log.d(getClass().getSimpleName() + "#notifyEndBonus()");

		mGameState.setBonusState(GameState.BonusState.NONE);
		mHelpMessageManager.onEndBonus();

		// お試しアイテム使用中ならボーナス終了時に終了を通知する
		if (mItemManager.isOnceSkipUsing()) {
			M7Log.d("◆◆お試し終了ー◆◆");
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mNetworkAccessor.requestCutOnceEnd(mItemManager.getUsingOnceSkipItemId(), new INetworkListener() {
						@Override
						public void onResponse(RequestId req, List<String> param) {
							// The item id is read again when the response arrives, not when the
							// request was posted.
							mItemManager.finishOnceSkipItem(mItemManager.getUsingOnceSkipItemId());
						}
					});
				}
			});
		}

		// Only pachinko stops auto mode at the end of a bonus; slots do it when the bonus is won.
		if (!mItemManager.isNonStopGroupUsing() && Configuration.isGamePachinko()) {
			mAutoModeManager.setAutoMode(AutoMode.STOP);
		}

		mNetworkAccessor.requestEndBonus(mRegularRequestManager);
	}

	public void notifyGetBonusHistory(BonusHistory bonusHistory) {
		M7Log.d(getClass().getSimpleName() + "#notifyGetBonusHistory(): " + bonusHistory);

		List<BonusHistory> histories = mGameCount.getBonusHistories();
		// Compares by reference: the same instance passed twice, for example through both
		// overloads of notifyEndBonus, is added once, while an equal but separate object is still
		// added.
		if (!histories.isEmpty()) {
			BonusHistory lastHistory = histories.get(histories.size() - 1);
			if (lastHistory == bonusHistory) {
				return;
			}
		}

		histories.add(bonusHistory);
		// Removes the oldest entries from the front. With 11 entries, subList(0, 1) is cleared and
		// the newest 10 remain.
		if (histories.size() > 10) { // 10件を超えないようにする
			histories.subList(0, histories.size() - 10).clear();
		}
	}

	public void notifyGetBonusHistory(int gameCount, int acquiredBall, String bonusImageName) {
		notifyGetBonusHistory(new BonusHistory(gameCount, acquiredBall, bonusImageName));
	}

	public void notifyStartReel() {
		M7Log.d(getClass().getSimpleName() + "#notifyStartReel()");
		mGameState.setReelState(GameState.ReelState.ROUND);
		mHelpMessageManager.onReelStart();
	}

	public void notifyStopReel() {
		M7Log.d(getClass().getSimpleName() + "#notifyStopReel()");
		mGameState.setReelState(GameState.ReelState.STOP);
		mHelpMessageManager.onReelStop();
	}

	public void notifyGetImplicitBonus() {
		M7Log.d(getClass().getSimpleName() + "#notifyGetImplicitBonus()");
		// An implicit bonus sends only the server request; it changes neither the bonus state nor
		// auto mode.
		mNetworkAccessor.requestGetBonus(mRegularRequestManager);
	}

	public void notifyGetExplicitBonus() {
		M7Log.d(getClass().getSimpleName() + "#notifyGetExplicitBonus()");

		if (Configuration.isGameSlot()) {
			mHelpMessageManager.onGetBonus();
			// EXPLICIT_BONUS tells the next notifyStartBonus to skip the help message and the auto
			// stop.
			mGameState.setBonusState(GameState.BonusState.EXPLICIT_BONUS); // スロ用
			M7Log.d("＠＠＠＠＠＠＠ボーナス当選しました。＠＠＠＠＠＠＠");
			if (!mItemManager.isNonStopGroupUsing()) { // 従来のオートモード
				mAutoModeManager.setAutoMode(AutoMode.STOP);
			}
		}
		mNetworkAccessor.requestGetBonus(mRegularRequestManager);
	}

	public void notifyGetReach(int reachId) {
		M7Log.d(getClass().getSimpleName() + "#notifyGetReach(): " + reachId);
		mGameCount.getReachId().add(reachId);
	}

	public void notifyGetEvent(int eventId) {
		M7Log.d(getClass().getSimpleName() + "#notifyGetEvent(): " + eventId);
		mGameCount.getEventId().add(eventId);
	}

	public void notifyRoundUp() {
		M7Log.d(getClass().getSimpleName() + "#notifyRoundUp()");
		mNetworkAccessor.requestRoundUp(mRegularRequestManager);
	}

	public void notifyEndJitan() {
		M7Log.d(getClass().getSimpleName() + "#notifyEndJitan()");
		mNetworkAccessor.requestFinishJitan(mRegularRequestManager);
	}

	public void notifyExecuteMainLoop() {
		// Queues exactly one gameProc tick on the handler's thread.
		mHandler.post(runMainLoop);
	}

	public void notifyFinishBonusUp() {
		M7Log.d(getClass().getSimpleName() + "#notifyFinishBonusUp()");
		// The bonus-up item ends locally only after the server responds.
		mNetworkAccessor.requestFinishItem(mItemManager.getUsingBonusUpItemId(), new INetworkListener() {
			@Override
			public void onResponse(RequestId req, List<String> param) {
				mItemManager.finishBonusUpItem();
			}
		});
	}

	public void notifyFinishItem(final int itemId) {
		M7Log.d(getClass().getSimpleName() + "#notifyFinishItem(" + itemId + ")");
		Item item = findItem(itemId);
		// No request is sent for an unknown item or one not in use.
		if (item != null && item.isUsing()) {
			mNetworkAccessor.requestFinishItem(itemId, new INetworkListener() {
				@Override
				public void onResponse(RequestId req, List<String> param) {
					mItemManager.finishUsing(itemId);
				}
			});
		}
	}

	public void notifyFinishBonusUpWithoutRequesting() {
		M7Log.d(getClass().getSimpleName() + "#notifyFinishBonusUpWithoutRequesting()");
		// Marks the network layer and ends the item locally without contacting the server.
		mNetworkAccessor.setToFinishUsingBonusUpItem(true);
		mItemManager.finishBonusUpItem();
	}

	public void notifyUpdateTutorialChapter(final int chapter, final Runnable run) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				M7Log.d(getClass().getSimpleName() + "#notifyUpdateTutorialChapter : " + chapter);
				mNetworkAccessor.requestUpdateTutorialChapter(chapter, new INetworkListener() {
					@Override
					public void onResponse(RequestId req, List<String> param) {
						// The chapter is stored locally only after the server confirms it, and the
						// optional callback runs afterward.
						mUserState.setTutorialChapter(chapter);
						if (run != null) {
							run.run();
						}
					}
				});
			}
		});
	}

	public GameCount getGameCount() {
		return mGameCount;
	}

	public BonusSkipState getBonusSkipState() {
		// Refreshed from the current option and item state on every call.
		mBonusSkipState.set(mOptionInfo.getBonusSkipType(), mItemManager.isBonusSkipUsing());
		return mBonusSkipState;
	}

	public void updateRoundBall() {
		mUserState.updateRoundBall();
	}

	public void exitRoundBall() {
		mUserState.exitRoundBall();
	}

	public boolean isRoundBallFixed() {
		return mUserState.isRoundBallFixed();
	}

	public AutoMode getAutoMode() {
		return mAutoModeManager.getAutoMode();
	}

	public boolean isUsingNonStopItem() {
		return mItemManager.isNonStopGroupUsing();
	}

	public boolean isUsingSpNonStopItem() {
		return mItemManager.isSpNonStopUsing();
	}

	public String getBonusRate() {
		return mItemManager.getCheatParameter();
	}

	public int getSpec() {
		return mSpecManager.getSpec();
	}

	public void setSpec(int spec) {
		// デバッグ時のみスペックを切り替える
		if (!M777Utility.isDebugable()) {
			return;
		}
		if (Deploy.DEPLOY) {
			return; // リリースでの利用禁止
		}
		if (mSpecManager == null) {
			return;
		}
		mSpecManager.setSpec(spec);
	}

	public int getPushOrder() {
		return mOptionInfo.getPushOrder();
	}

	public boolean isPlayable() {
		return PlayableManager.getInstance().isPlayable();
	}

	public boolean isDrawable() {
		return PlayableManager.getInstance().isDrawable();
	}

	public boolean isSoundPlayable() {
		return mOptionInfo.hasSound();
	}

	public boolean isReelWait() {
		return mOptionInfo.isReelWait();
	}

	public SoundPackState getSoundPack() {
		return mUserState.getSoundPackState();
	}

	public int getAppSpec() {
		return mUserState.getAppSpec();
	}

	public boolean isTutorial() {
		return mUserState.isTutorial();
	}

	public int getTutorialChapter() {
		return mUserState.getTutorialChapter();
	}

	public boolean isNewbie() {
		return mUserState.isNewbie();
	}

	public int getBall() {
		return mUserState.getBall();
	}

	public int getDoller() {
		return (int) mUserState.getDollar();
	}

	public int getTotalPurchaseCoin() {
		return mUserState.getTotalPurchaseCoin();
	}

	public int getTotalBalance() {
		return mGameCount.getTotalBalance();
	}

	/**
	 * 「獲得枚数」を加算するメソッド.
	 *
	 * @param addValue 加算する獲得枚数
	 */
	public void addBall(int addValue) {
		// Balls move from the machine to the player. Example: addValue 15 adds 15 to the player's
		// balls and total balance and subtracts 15 from the machine's count.
		mUserState.addBall(addValue);
		mGameCount.addTotalBalance(addValue);
		mGameCount.addMachineBall(-addValue);
	}

	/**
	 * 賭け枚数を減らすメソッド。pachinkoで残り玉が0の場合は、購入またはお金不足のダイアログを出す。
	 *
	 * @param subtractValue 減らしたい枚数
	 */
	public void subtractBall(int subtractValue) {
		// Pachinko deducts only while the player has balls left; at zero it opens the buy flow or
		// the no-money dialog as if one ball were needed.
		if (Configuration.isGamePachinko()) {
			if (mUserState.getBall() > 0) {
				mUserState.subtractBall(subtractValue);
				mGameCount.subtractTotalBalance(subtractValue);
				mGameCount.addMachineBall(subtractValue);
			} else if (!mNetworkAccessor.isBuyRequesting() && canOpenBuyDialog(1)) {
				buyBall();
			} else if (canOpenNoMoneyDialog(1)) {
				openNoMoneyDialog();
			}
		} else {
			// Slot games deduct unconditionally; notifyStartBet has already checked the balance.
			mUserState.subtractBall(subtractValue);
			mGameCount.subtractTotalBalance(subtractValue);
			mGameCount.addMachineBall(subtractValue);
		}
	}

	public int getTutorialBall() {
		return mUserState.getTutorialBall();
	}

	public void addTutorialBall(int addValue) {
		// Negative amounts are ignored, so addition and subtraction cannot swap roles.
		if (addValue < 0) {
			return;
		}
		mUserState.addTutorialBall(addValue);
	}

	public void subtractTutorialBall(int subtractValue) {
		if (subtractValue < 0) {
			return;
		}
		mUserState.subtractTutorialBall(subtractValue);
	}

	public long getReelStopRemainingMilliTime() {
		return mRoundTimeManager.getRemainingTime();
	}

	public long getRegularRequestRemainingMilliTime() {
		return mRegularRequestManager.getRemainingMilliTime();
	}

	public int getPower() {
		// Returns 0 when no gauge view has been injected.
		return mPowerGaugeView != null ? mPowerGaugeView.getPower() : 0;
	}

	public void setPower(int power) {
		if (mPowerGaugeView != null) {
			mPowerGaugeView.setPower(power);
		}
	}

	public RemainingCountViewController getRemainingCountViewController() {
		return mRemainingCountViewController;
	}

	public void paintWord() {
		updateHelpMessage();
	}

	public void useItem(int itemId, String limitTime, String responseValue) {
		mItemManager.useItem(itemId, M777Utility.changeStrToDateLong(limitTime));
	}

	public void setBonusHistory(int type, int gameCnt, int ball) {
		// Shifts every entry one slot toward the end; the entry at index 99 is dropped, and index
		// 0 then takes the new entry.
		for (int i = m_bonusHistoryType.length - 1; i >= 1; i--) {
			m_bonusHistoryType[i] = m_bonusHistoryType[i - 1];
			m_bonusHistoryGame[i] = m_bonusHistoryGame[i - 1];
			m_bonusHistoryBall[i] = m_bonusHistoryBall[i - 1];
		}
		m_bonusHistoryType[0] = type;
		m_bonusHistoryGame[0] = gameCnt;
		m_bonusHistoryBall[0] = ball;
	}

	public void setBonusHistoryImage(int[] bh_img) {
		m_bonusHistoryImageId = bh_img;
	}

	public boolean hasOldVersionBonusHistory() {
		return m_bonusHistoryType.length > 0;
	}

	public int getAuto() {
		return mAutoModeManager.isAutoMode() ? 1 : 0;
	}

	public void setPush(int flg) {
		mOptionInfo.setPushOrder(flg);
	}

	public boolean isBonusUpItemUsing() {
		return mItemManager.isBonusUpUsing();
	}

	public boolean isBonusUpScaleItemUsing() {
		return mItemManager.isBonusUpScaleItemUsing();
	}

	public boolean isBonusUpOddsChangeItemUsing() {
		return mItemManager.isBonusUpOddsChangeUsing();
	}

	public boolean isBonusUpRotationItemUsing() {
		return mItemManager.isBonusUpRotationUsing();
	}

	public boolean isSpecUpItemUsing() {
		return mItemManager.isSpecUpItemUsing();
	}

	public boolean isUsing(int itemId) {
		return mItemManager.isUsing(findItem(itemId));
	}

	public boolean isUsingByFuncId(int funcId) {
		return mItemManager.isUsingByFuncId(funcId);
	}

	public boolean isSpecialItem(int itemId) {
		return mItemManager.isBonusUpItem(mItemManager.findItem(itemId));
	}

	public boolean canUseItem(int itemId) {
		return mItemManager.canUse(findItem(itemId));
	}

	public void addExceptItem(int itemFunc) {
		mItemManager.addExceptItem(itemFunc);
	}

	public void addExceptItemFuncId(int itemFunc) {
		mItemManager.addExceptFuncId(itemFunc);
	}

	public void stopAuto() {
		mAutoModeManager.setAutoMode(AutoMode.STOP);
	}

	public Item findUsingItemByFuncId(int funcId) {
		return mItemManager.findUsingItemByFuncId(funcId);
	}

	public int getUsingBonusUpItemId() {
		return mItemManager.getUsingBonusUpItemId();
	}

	public Item findItem(int itemId) {
		return mItemManager.findItem(itemId);
	}

	public void setCheatParameter(String str) {
		mItemManager.setCheatParameter(str);
	}

	public void clearExceptItem() {
		mItemManager.clearExceptItem();
	}

	public void clearExceptFuncId() {
		mItemManager.clearExceptFuncId();
	}

	public List<Item> getItemListFromFunctionId(int func) {
		return mItemManager.getItemListFromFunctionId(func);
	}

	public List<Item> getMyBonusUpItems() {
		List<Item> items = new ArrayList<Item>();
		for (Item i : mItemManager.getMyItemList()) {
			if (mItemManager.isBonusUpItem(i)) {
				items.add(i);
			}
		}
		return items;
	}

	public BetParamsStorage getBetParamsStorage() {
		return mItemManager.getBetParamsStorage();
	}

	public void addMultipleEffectsItem(MultipleEffectItem multiItem) {
		mItemManager.addMultipleEffectsItem(multiItem);
	}

	/**
	 * リール停止までの時間を管理するクラスです。
	 * リール開始から30秒経過すると、ボタンの押下と解放を交互に行わせてリールを停止させます。
	 */
	private class RoundTimeManager {

		/** リール停止までの残り時間 */
		private long mRemainingMilliTime;

		/** リール停止予定時刻 */
		private long mStopTimeMillis;

		/** 前回のリール状態 (リール回転開始を判断する) */
		private GameState.ReelState mPreviousReelState = GameState.ReelState.STOP;

		private boolean stop, release;

		/**
		 * リール停止までの時間を更新します。
		 *
		 * @param currentTimeMillis 現在時刻
		 * @param reelState リール状態
		 */
		public void update(long currentTimeMillis, GameState.ReelState reelState) {
			// A change from any other state into ROUND sets the deadline. Example: a reel started
			// at t=1000 must stop by t=31000.
			if (mPreviousReelState != GameState.ReelState.ROUND && reelState == GameState.ReelState.ROUND) {
				final int waitTimeMillis = 30000;
				mStopTimeMillis = currentTimeMillis + waitTimeMillis;
			} else if (mPreviousReelState == GameState.ReelState.ROUND && reelState == GameState.ReelState.ROUND) {
				mRemainingMilliTime = mStopTimeMillis - currentTimeMillis;
				if (!mMainFragment.ignoresReelTimeoutAutoStop()) {
					if (mStopTimeMillis < currentTimeMillis) {
						// After the deadline, stop flips on every tick and stopReel runs on every
						// other tick. stop starts false, so the first overdue tick only arms it,
						// the second calls stopReel, the third arms again, and so on.
						if (stop) {
							stopReel();
						}
						stop = !stop;
					}
				}
			}
			mPreviousReelState = reelState;
		}

		/**
		 * リール停止までの残り時間を返します。
		 *
		 * @return 残り時間(msec)
		 */
		public long getRemainingTime() {
			// Reports time only while the last state seen was ROUND; otherwise it returns 0.
			return mPreviousReelState == GameState.ReelState.ROUND ? mRemainingMilliTime : 0;
		}

		/**
		 * ボタンを押させる
		 */
		private void stopReel() {
			M7Log.d("ParlorBase#stopReel()");
			if (mGameState.getReelState() == GameState.ReelState.ROUND) {
				// Successive calls alternate between press and release, so two calls together make
				// one full button tap.
				if (!release) { // pushed
					mMainFragment.onAnyButtonClicked();
				} else { // released
					mMainFragment.onAnyButtonReleased();
				}
				release = !release;
			}
		}
	}

	/**
	 * 定期通信を管理するクラスです。
	 */
	private class RegularRequestManager implements INetworkListener {

		/**
		 * mCurrent is the latest tick time, mNext is when the next request is due, and
		 * mRemainingMilliTime is their difference.
		 */
		private long mCurrent, mNext, mRemainingMilliTime;

		public void update(long currentTimeMillis) {
			mCurrent = currentTimeMillis;
			mRemainingMilliTime = mNext - mCurrent;
		}

		public boolean isTimeToRequest() {
			// The comparison is strict: a tick at exactly mNext waits for the next tick.
			return mCurrent > mNext;
		}

		public void doRequest() {
			// mNext moves forward before the request is sent, so later ticks stop asking until the
			// new time.
			updateNext();
			mNetworkAccessor.requestRegular(this);
		}

		/**
		 * 次の定期通信までの残りミリ秒を返します。
		 *
		 * @return 次の定期通信までの残りミリ秒
		 */
		public long getRemainingMilliTime() {
			// The value goes negative once a request is overdue; callers see 0 instead.
			return mRemainingMilliTime >= 0 ? mRemainingMilliTime : 0;
		}

		private void updateNext() {
			final int minIntervalMsec = 20000;
			final int difIntervalRandMsec = 40000;
			// The unsigned shift makes the random value non-negative, the modulo gives 0 to 39999,
			// and adding 20000 gives 20000 to 59999 ms, that is, 20 to 60 seconds.
			int waitTimeMsec = (mRandom.nextInt() >>> 1) % difIntervalRandMsec + minIntervalMsec;
			mNext = mCurrent + waitTimeMsec;
		}

		@Override
		public void onResponse(RequestId requestId, List<String> strMsgArray) {
			final RegularRequestDto regularDto;

			regularDto = Parser.parseRegularResponse(strMsgArray);
			M7Log.d(getClass().getSimpleName() + "#regularDto: " + regularDto);

			if (regularDto.isCheatFinished()) {
				// インサイド終了処理をここで行う
				mNetworkAccessor.setToFinishUsingBonusUpItem(false);
				mItemManager.setCheatParameter("-1,0,0");
			}

			if (mMainFragment != null) {
				final int DIF_RAND_SEC = 40000; // 差:40秒
				final int MIN_RAND_SEC = 20000; // 最小20秒

				// Each response's news is shown after its own random delay of 20 to 60 seconds.
				int waitTime = (mRandom.nextInt() >>> 1) % DIF_RAND_SEC + MIN_RAND_SEC;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMainFragment.onMarqueeMessageReceived(regularDto.getNews());
					}
				}, waitTime);
			}

			// A new parameter is applied and its bonus-up item started only when it differs from
			// the current one and is not the reset value. The reset above runs first, so this
			// comparison sees the reset value.
			if (!mItemManager.getCheatParameter().equals(regularDto.getCheatParameter())
					&& !regularDto.getCheatParameter().equals("-1,0,0")) {
				mItemManager.setCheatParameter(regularDto.getCheatParameter());
				mGameDataAccessor.startBonusUpItem(regularDto.getCheatParameter());
			}
			// The server time drives item expiry in updateItems.
			mLastServerTime = regularDto.getServerTime();
			mItemManager.updateItems(mLastServerTime);
		}
	}

	private static File getDir(Context context, boolean makedir) {
		File dir = null;
		File file = context.getFilesDir();
		// Looks for an existing directory with this name. It returns null when none exists and
		// makedir is false.
		for (File f : file.listFiles()) {
			if (f.isDirectory() && DIR_NAME.equals(f.getName())) {
				dir = f;
				break;
			}
		}
		if (dir == null && makedir) {
			dir = new File(file, DIR_NAME);
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * In pachinko, at least 5000 ms must pass between saves.
	 */
	private final static long IN_CHEAT_WAITING_TIME = 5000L; // パチンコでのセーブ間隔
	/**
	 * Updated before each save attempt, so a failed save still waits the full interval.
	 */
	private long lastSaveTime = 0L;

	/**
	 * Skipped when the fragment says saving is off. Otherwise it writes three files under the
	 * shared lock, and any failure removes the whole snapshot.
	 */
	private void saveCaseData(long now) {
		if (mMainFragment != null && !mMainFragment.isSaveCaseData()) {
			return;
		}
		synchronized (lock) {
			// スロットではリール停止直後のみ保存する
			if (Configuration.isGameSlot() && (!mGameState.getReelState().isStop() || mRoundTimeManager.mPreviousReelState != GameState.ReelState.ROUND)) {
				return;
			} else if (Configuration.isGamePachinko() && now - lastSaveTime < IN_CHEAT_WAITING_TIME) { // 処理軽減のため
				return;
			}
			lastSaveTime = now;
			try {
				File dir = getDir(mMainFragment.getActivity(), true);

				String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

				// The files are written only when the directory exists and the case data string is
				// non-empty. The early return skips the deletion below.
				if (dir != null && dir.exists() && !TextUtils.isEmpty(caseData)) {
					saveFile(new File(dir, FILE_CASE_DATA), caseData);
					saveFile(new File(dir, FILE_USER_STATE), mUserState);
					saveFile(new File(dir, FILE_GAME_COUNT), mGameCount);

					M7Log.showMethodName();

					return;
				}
			} catch (Exception e) {
				M7Log.e(e);
			}
			// Reached after an exception, a missing directory or empty case data. The next load
			// then finds no snapshot rather than an old one.
			deleteCaseData(mMainFragment.getActivity());
		}
	}

	/**
	 * Serializes the object, encrypts the bytes, then overwrites the file. Nothing is written when
	 * encryption yields null.
	 */
	private void saveFile(File file, Object target) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream oout = new ObjectOutputStream(bout);
		oout.writeObject(target);
		byte[] data = encrypt(bout.toByteArray());
		oout.close();
		if (data == null) {
			return; // 保存失敗
		}
		FileOutputStream outFile = new FileOutputStream(file);
		try {
			outFile.write(data);
		} finally {
			outFile.close();
		}
	}

	/**
	 * Returns null when the directory or file is missing, or when reading, decrypting or
	 * deserializing fails; failures are logged, not thrown.
	 */
	private static Object getSavedFileObject(Context context, String fileName) {
		Object obj = null;
		File dir = getDir(context, false);
		if (dir != null && dir.exists()) {
			File file = new File(dir, fileName);
			if (file != null && file.exists()) {
				try {
					FileInputStream inFile = new FileInputStream(file);
					byte[] data;
					try {
						data = new byte[inFile.available()];
						inFile.read(data);
					} finally {
						inFile.close();
					}
					data = decrypt(data);
					if (data != null) {
						ByteArrayInputStream bin = new ByteArrayInputStream(data);
						ObjectInputStream oin = new ObjectInputStream(bin);
						bin.close();
						obj = oin.readObject();
					}
				} catch (Exception e) {
					// ファイル読み込みに失敗
					M7Log.e(e);
				}
			}
		}
		return obj;
	}

	static String getSaveCaseData(Context context) {
		// Holds the same lock as saveCaseData and deleteCaseData, so a read never interleaves with
		// a write or delete. The cast assumes the file was written by saveCaseData.
		synchronized (lock) {
			return (String) getSavedFileObject(context, FILE_CASE_DATA);
		}
	}

	static GameCount getSaveGameCount(Context context) {
		synchronized (lock) {
			return (GameCount) getSavedFileObject(context, FILE_GAME_COUNT);
		}
	}

	static UserState getSaveUserState(Context context) {
		synchronized (lock) {
			return (UserState) getSavedFileObject(context, FILE_USER_STATE);
		}
	}

	public static void deleteCaseData(Context context) {
		synchronized (lock) {
			M7Log.showMethodName();
			// makedir is false here, so a missing directory is left alone and nothing is created.
			File dir = getDir(context, false);
			if (dir != null && dir.exists() && dir.isDirectory()) {
				for (File f : dir.listFiles()) {
					f.delete();
				}
				dir.delete();
			}
		}
	}

	/** assetディレクトリからcasedata暗号化キーを取得する */
	static void createCaseDataKey(Resources res) {
		// Reads the asset named casedatakey byte by byte and Base64-decodes it into CASEDATAKEY.
		// It must run before any save or load; otherwise createCipher uses the fallback key, and
		// data written with one key cannot be read with the other.
		ByteArrayOutputStream bout = null;
		InputStream in = null;
		try {
			int c = 0;
			in = res.getAssets().open("casedatakey");
			bout = new ByteArrayOutputStream();

			while ((c = in.read()) != -1) {
				bout.write(c);
			}
			byte[] barray = bout.toByteArray();
			CASEDATAKEY = new String(Base64.decode(barray, Base64.DEFAULT));
		} catch (Exception ex) {
			// On any failure the key is cleared, and createCipher switches to the fallback key.
			CASEDATAKEY = null;
			M7Log.e("disable CASEDATAKEY.");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					;
				}
			}
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException ex) {
					;
				}
			}
		}
	}

	/**
	 * Static, so every instance and the static loaders use the same key.
	 */
	private static String CASEDATAKEY;

	private static class Lock {
	}

	/**
	 * A single static monitor guards the snapshot files across all instances and the static
	 * readers.
	 */
	private static final Lock lock = new Lock();

	private static Cipher createCipher(int opmode) throws IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException, BadPaddingException,
			NoSuchPaddingException {
		final byte[] bytes;
		// The key bytes come from String.getBytes() with the platform default charset.
		if (CASEDATAKEY == null) {
			bytes = ENCRYPTION_KEY.getBytes();

		} else {
			bytes = CASEDATAKEY.getBytes();
		}
		SecretKeySpec sksSpec = new SecretKeySpec(bytes, ALGORITHM);

		// A new cipher is built for each call, so encrypt and decrypt share no cipher state.
		final Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(opmode, sksSpec);
		return cipher;
	}

	private static byte[] encrypt(byte[] data) throws IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException, BadPaddingException,
			NoSuchPaddingException {
		// Encrypts the whole buffer in a single doFinal; decrypt below mirrors it with the same
		// key and algorithm.
		return createCipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	private static byte[] decrypt(byte[] data) throws IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException, BadPaddingException,
			NoSuchPaddingException {
		return createCipher(Cipher.DECRYPT_MODE).doFinal(data);
	}
}
