package jp.co.galvavik.m777;

import java.util.List;

import jp.co.galvavik.m777.history.BonusHistory;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.state.GameCount;

/**
 * The game's side of the hall: the hall reads and restores the machine state through it and
 * tells the game about item and bonus events. MainFragment.getGameDataAccessor supplies it.
 */
public interface GameDataAccessor {

	/**
	 * ボーナスの種類。NONE はボーナス中でないことを表す。
	 * BIG_BONUS/REGULAR_BONUS はスロット、KAKUHEN_BONUS/NORMAL_BONUS はパチンコの値。
	 */
	enum BonusType {
		NONE,
		BIG_BONUS,
		REGULAR_BONUS,
		KAKUHEN_BONUS,
		NORMAL_BONUS
	}

	/**
	 * 台データを文字列にする。
	 * The result is sent as the "data" value of the regular requests and saved locally, so it
	 * must not be null; an empty string skips the local save.
	 */
	String storeCaseData(GameCount gameCount, List<BonusHistory> bonusHistories);

	/**
	 * 台データを復元する。
	 * Called once on the first start with the server's or the locally saved string.
	 */
	void restoreCaseData(String caseData);

	/**
	 * 現在のボーナスの種類
	 */
	BonusType getCurrentBonusType();

	boolean canUseBonusUpItem();

	boolean canUseSpecialItem(int id);

	/**
	 * @return false のときボーナスアップアイテムは今使えない
	 */
	boolean canUseSpecialItem(Item item);

	/**
	 * @return true のとき使用中のボーナスアップアイテムと併用できない
	 */
	boolean cannotUseItemTogether(Item item);

	/**
	 * 購入後の玉数を通知する。
	 */
	void onExchanged(int ball);

	/**
	 * ボーナスアップアイテムの効果終了を通知する。
	 */
	void onFinishUsingBonusUpItem(int id);

	/**
	 * アイテムの効果終了を通知する。
	 */
	void onFinishUsingItem(Item item);

	/**
	 * サーバから受け取ったパラメータ("a,b,c"、なしは "-1,0,0")を適用する。
	 */
	void startBonusUpItem(String cheatParameter);
}
