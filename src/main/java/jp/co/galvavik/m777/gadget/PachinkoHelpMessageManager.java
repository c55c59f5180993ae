/*
 * Pachinko variant of HelpMessageManager. It ignores reel events and builds its help text from the
 * auto-mode state, an end-of-bonus flag and timestamps set when the auto button is pressed.
 */
package jp.co.galvavik.m777.gadget;

import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.state.AutoModeManager;
import jp.co.galvavik.m777.state.GameState;

/**
 * パチンコ用のヘルプ表示管理クラス.
 * 
 */
public class PachinkoHelpMessageManager extends HelpMessageManager {
	public PachinkoHelpMessageManager(GameState gameState, AutoModeManager autoManager, ItemManager itemManager) {
		super(gameState, autoManager, itemManager);
	}

	@Override
	public void onReelStart() {
	}

	@Override
	public void onReelStop() {
	}

	/**
	 * Turning auto on clears the end-of-bonus state and keeps the auto message up for 5 seconds.
	 * Turning it off delays the prompt to resume auto play by 3 seconds.
	 */
	@Override
	public void onAutoButtoClicked() {

		if (mAutoModeManager.isAutoMode()) {
			mIsEndBonus = false;
			mAutoMessageRemoveTimeMillis = System.currentTimeMillis() + 5000L;
		} else {
			mPromoteAutoMessageStartTimeMillis = System.currentTimeMillis() + 3000L;
		}
	}

	/** ヘルプメッセージを作成する. */
	@Override
	protected String createMessage() {
		// A one-shot dismissal. It returns empty text once and zeroes the removal time, so the
		// auto message does not come back while auto mode stays on.
		if ( mNeedsDismiss ) {
			mNeedsDismiss = false;
			mAutoMessageRemoveTimeMillis = 0L;
			return "";
		}

		if (mAutoModeManager.isAutoMode()) {
			final long currentTimeMillis = System.currentTimeMillis();
			if (mAutoMessageRemoveTimeMillis > currentTimeMillis) {
				StringBuilder sb = new StringBuilder();
				// Makes the auto-play line blink. At 1200 ms past a second it is shown (200 <
				// 500), and at 1700 ms it is hidden. The newline is kept so the second line does
				// not move.
				if (currentTimeMillis % 1000L < 500L) {
					HelpMessage h = HelpMessage.AutoPlay;
					sb.append(h.getPachinkoHelpMessage());
				}
				sb.append("\n");
				if (!mItemManager.isNonStopGroupUsing()) {
					sb.append(HelpMessage.Account.getPachinkoHelpMessage());
				}
				return sb.toString();
			} else {
				return "";
			}
		} else {
			// The end-of-bonus message takes priority. The wait prompt appears only after its
			// start time has passed.
			if (mIsEndBonus && !mAutoModeManager.isAutoMode()) {
					return HelpMessage.AutoStop.getPachinkoHelpMessage();
			} else if (!mAutoModeManager.isAutoMode() && mPromoteAutoMessageStartTimeMillis < System.currentTimeMillis()) {
					return HelpMessage.Wait.getPachinkoHelpMessage();
			} else {
				return "";
			}
		}
	}
}
