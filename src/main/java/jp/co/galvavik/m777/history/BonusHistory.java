package jp.co.galvavik.m777.history;

import java.io.Serializable;

/**
 * ボーナス履歴を表すスナップショットデータ
 *
 */
public class BonusHistory implements Serializable {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ボーナス図柄を揃えたゲーム数
	 */
	private final int mGameCount;
	
	/**
	 * 獲得ボール数
	 */
	private final int mAcquiredBall;
	
	/**
	 * ボーナス種別
	 */
	private final String mBonusImageName;
	
	/**
	 * コンストラクタ
	 * @param gameCount ボーナス図柄を揃えたゲーム数
	 * @param acquiredBall 獲得ボール数
	 * @param bonusImageName ボーナス種別
	 */
	public BonusHistory(int gameCount, int acquiredBall, String bonusImageName) {
		// Values are stored exactly as given, with no range or null check.
		mGameCount = gameCount;
		mAcquiredBall = acquiredBall;
		mBonusImageName = bonusImageName;
	}
	
	/**
	 * コンストラクタ
	 * @param startPoint ボーナス開始時のデータ
	 * @param endBall ボーナス終了時のボール数
	 */
	public BonusHistory(StartPoint startPoint, int endBall) {
		// Game count and image name come from the start point, so the record keeps the game on
		// which the bonus lined up, not the game it ended on.
		mGameCount = startPoint.getGameCount();
		// Acquired balls are the end count minus the start count, e.g. start 1200 and end 1850
		// give 650. The result is negative when the end count is below the start.
		mAcquiredBall = endBall - startPoint.getStartBall();
		mBonusImageName = startPoint.getBonusImageName();
	}
	
	/**
	 * ボーナスを揃えた時点での履歴保存時のゲーム数を取得します。 
	 * @return ゲーム数
	 */
	public int getGameCount() {
		return mGameCount;
	}
	
	/**
	 * ボーナス種別のイメージ名を取得します。
	 * @return ボーナス種別
	 */
	public String getBonusImageName() {
		return mBonusImageName;
	}
	
	/**
	 * ボーナスで獲得したボール数を取得します。
	 * @return 獲得ボール数
	 */
	public int getAcquiredBall() {
		return mAcquiredBall;
	}
	
	@Override
	public String toString() {
		return "BonusHistory ["
				+ "mGameCount="		+ mGameCount
				+ ", mAcquiredBall="	+ mAcquiredBall
				+ ", mBonusImageName="	+ mBonusImageName
				+ "]";
	}
	
	/**
	 * ボーナス開始時のデータを保存するオブジェクト。
	 * 終了時にこのデータを元に獲得数を計算する。
	 */
	public static class StartPoint implements Serializable {
		
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * 現在のゲーム数
		 */
		private final int mGameCount;
		
		/**
		 * 獲得開始時のボール数
		 */
		private final int mStartBall;
		
		/**
		 * ボーナス種別
		 */
		private final String mBonusImageName;
		
		/**
		 * コンストラクタ
		 * @param currentGameCount 現在のゲーム数
		 * @param startBall 獲得開始時のボール数
		 * @param bonusImageName ボーナス種別
		 */
		public StartPoint(int currentGameCount, int startBall, String bonusImageName) {
			// All fields are final, so this start snapshot cannot change before the end count is
			// applied to it.
			mGameCount = currentGameCount;
			mStartBall = startBall;
			mBonusImageName = bonusImageName;
		}
		
		/**
		 * ボーナス開始時のゲーム数を取得します。 
		 * @return ゲーム数
		 */
		public int getGameCount() {
			return mGameCount;
		}
		
		/**
		 * ボーナス獲得開始時のボール数を取得します。
		 * @return ボール数
		 */
		public int getStartBall() {
			return mStartBall;
		}
		
		/**
		 * ボーナス種別のイメージ名を取得します。
		 * @return ボーナス種別
		 */
		public String getBonusImageName() {
			return mBonusImageName;
		}
		
		@Override
		public String toString() {
			return "BonusHistoryStartPoint ["
					+ "mGameCount="			+ mGameCount
					+ ", mStartBall="		+ mStartBall
					+ ", mBonusImageName="	+ mBonusImageName
					+ "]";
		}
	}
}
