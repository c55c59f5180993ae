/*
 * Serializable tally of play statistics: spins, big, regular, assist, pachinko and kakuhen bonus
 * counts, medals in and out, a running balance, the chain count and the bonus history. Most
 * counters come in pairs, an overall value and a My value. The bonus add methods for big, regular,
 * assist, pachinko and kakuhen bump both values of a pair together, while the spin counters are
 * bumped separately for each kind. initMyCurrentCount derives the My current count from either the
 * My total or the overall current count. The reach and event IDs are created in the constructor,
 * while the slump data starts null until it is set.
 */
package jp.co.galvavik.m777.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.history.BonusHistory;
import jp.co.galvavik.m777.history.SlumpData;

/**
 * ゲームカウント
 * 
 * <pre>
 * mTotalCount  ：総回転数
 * mBigBonusCount ：大当たり回数
 * mRegularBonusCount ：小当たり回数
 * mAssistTimeCount  ：アシストタイム回数
 * mCurrentCount：現在の回転数
 * </pre>
 */
public class GameCount implements Serializable {
	private static final long serialVersionUID = 1L;
	private int mBigBonusCount;
	private int mRegularBonusCount;
	private int mAssistTimeCount;
	private int mCurrentCount;
	private int mTotalCount;
	/**
	 * Changed only through setMyTotalCount and addMyTotalCount; initMyCurrentCount copies it when
	 * no My bonus has been counted.
	 */
	private int mMyTotalCount;
	
	/** マイカウント時に使用する大当りカウント */
	private int mMyBigBonusCount;
	/** マイカウント時に使用する小当りカウント */
	private int mMyRegularBonusCount;
	/** マイカウント時に使用するアシストタイムカウント */
	private int mMyAssistTimeCount;
	/** マイカウント時に使用する現在カウント */
	private int mMyCurrentCount;

	private int mStartTotalCount;
	private int mStartBigBonusCount;
	private int mStartRegularBonusCount;
	private int mStartAssistTimeCount;
	/**
	 * Null until setSlumpData is called, and toString prints it as null in that case.
	 */
	private SlumpData mSlumpData;
	/**
	 * Replaceable through setReachId, unlike mEventId, which has no setter and keeps the instance
	 * made in the constructor.
	 */
	private ReachId mReachId;
	private EventId mEventId;
	
	/** 入メダル数 */
	private int mInMedal = 0;
	/** 出メダル数 */
	private int mOutMedal = 0;
	
	/** 累計収支 */
	private int mTotalBalance;

	/** パチンコボーナスカウント */
	private int mPachinkoBonusCount;
	/** 自分のパチンコボーナスカウント */
	private int mMyPachinkoBonusCount;
	/** 確変カウント（パチンコ） */
	private int mKakuhenBonusCount;
	/** 自分の確変カウント（パチンコ） */
	private int mMyKakuhenBonusCount;
	/** 初当たりの回数 */
	private int mFirstHitCount;
	/** 通常回転数 */
	private int mNormalGameCount;
	/** ボーナス履歴 */
	private final List<BonusHistory> mBonusHistories = new ArrayList<BonusHistory>();

	public GameCount() {
		mReachId = new ReachId();
		mEventId = new EventId();
	}
	
	public int getBigBonusCount() {
		return mBigBonusCount;
	}
	public void setBigBonusCount(int bigBonusCount) {
		this.mBigBonusCount = bigBonusCount;
	}
	public int getRegularBonusCount() {
		return mRegularBonusCount;
	}
	public void setRegularBonusCount(int regularBonusCount) {
		this.mRegularBonusCount = regularBonusCount;
	}
	public int getAssistTimeCount() {
		return mAssistTimeCount;
	}
	public void setAssistTimeCount(int assistTimeCount) {
		this.mAssistTimeCount = assistTimeCount;
	}
	public int getCurrentCount() {
		return mCurrentCount;
	}
	public void setCurrentCount(int currentCount) {
		this.mCurrentCount = currentCount;
	}
	public int getTotalCount() {
		return mTotalCount;
	}
	public void setTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}
	
	public int getMyTotalCount() {
		return mMyTotalCount;
	}

	public int getMyBigBonusCount() {
		return mMyBigBonusCount;
	}

	public int getMyRegularBonusCount() {
		return mMyRegularBonusCount;
	}

	public int getMyAssistTimeCount() {
		return mMyAssistTimeCount;
	}

	public int getMyCurrentCount() {
		return mMyCurrentCount;
	}

	/** マイカウントの現在カウントを初期化する（当たりが無ければトータルから求める） */
	public void initMyCurrentCount() {
		// All five My bonus counters must be zero to take the first branch. For example, a My
		// total of 30 with no My bonus gives a My current count of 30, while a single My big bonus
		// makes it copy the overall mCurrentCount instead. The assist count counts as a hit here,
		// but the first hit and chain counts are not checked.
		if (mMyBigBonusCount == 0
				&& mMyRegularBonusCount == 0
				&& mMyAssistTimeCount == 0
				&& mMyPachinkoBonusCount == 0
				&& mMyKakuhenBonusCount == 0) {
			mMyCurrentCount = mMyTotalCount;
		} else {
			mMyCurrentCount = mCurrentCount;
		}
	}
	
	public void setMyTotalCount(int myTotalCount) {
		mMyTotalCount = myTotalCount;
	}

	public void setMyBigBonusCount(int myBigBonusCount) {
		mMyBigBonusCount = myBigBonusCount;
	}

	public void setMyRegularBonusCount(int myRegularBonusCount) {
		mMyRegularBonusCount = myRegularBonusCount;
	}

	public void setMyAssistTimeCount(int myAssistTimeCount) {
		mMyAssistTimeCount = myAssistTimeCount;
	}

	public void setMyCurrentCount(int myCurrentCount) {
		mMyCurrentCount = myCurrentCount;
	}

	public void setReachId(ReachId reachId) {
		mReachId = reachId;
	}
	
	public ReachId getReachId() {
		return mReachId;
	}

	public EventId getEventId() {
		return mEventId;
	}

	/**
	 * パチンコボーナス回数の設定 <br>
	 * @param normalBonusCount パチンコボーナス回数
	 */
	public void setPachinkoBonusCount(int normalBonusCount) {
		mPachinkoBonusCount = normalBonusCount;
	}
	
	/**
	 * パチンコボーナス回数の取得 <br>
	 * @return パチンコボーナス回数
	 */
	public int getPachinkoBonusCount() {
		return mPachinkoBonusCount;
	}
	
	/**
	 * 今回のパチンコボーナス回数の設定 <br>
	 * @param myNormalBonusCount 今回のパチンコボーナス回数
	 */
	public void setMyPachinkoBonusCount(int myNormalBonusCount) {
		mMyPachinkoBonusCount = myNormalBonusCount;
	}

	/**
	 * 今回のパチンコボーナス回数の取得 <br>
	 * @return 今回のパチンコボーナス回数
	 */
	public int getMyPachinkoBonusCount() {
		return mMyPachinkoBonusCount;
	}

	/**
	 * Bumps the overall and My pachinko bonus counts together. Kakuhen bonuses go through
	 * addKakuhenBonusCount, which bumps these as well.
	 */
	public void addPachinkoBonusCount() {
		mPachinkoBonusCount++;
		mMyPachinkoBonusCount++;
	}
	public void setKakuhenBonusCount(int kakuhenBonusCount) {
		mKakuhenBonusCount = kakuhenBonusCount;
	}
	public int getKakuhenBonusCount() {
		return mKakuhenBonusCount;
	}
	public void setMyKakuhenBonusCount(int myKakuhenBonusCount) {
		mMyKakuhenBonusCount = myKakuhenBonusCount;
	}
	public int getMyKakuhenBonusCount() {
		return mMyKakuhenBonusCount;
	}
	/**
	 * A kakuhen bonus also counts as a pachinko bonus, so all four counters rise. Also calling
	 * addPachinkoBonusCount for the same hit would count it twice in the pachinko totals.
	 */
	public void addKakuhenBonusCount() {
		mPachinkoBonusCount++;
		mMyPachinkoBonusCount++;
		mKakuhenBonusCount++;
		mMyKakuhenBonusCount++;
	}
	public void setFirstHitCount(int firstHitCount) {
		mFirstHitCount = firstHitCount;
	}
	public int getFirstHitCount() {
		return mFirstHitCount;
	}
	public void addFirstHitCount() {
		mFirstHitCount++;
	}
	public void setNormalGameCount(int normalGameCount) {
		mNormalGameCount = normalGameCount;
	}
	public int getNormalGameCount() {
		return mNormalGameCount;
	}
	public void addNormalGameCount() {
		mNormalGameCount++;
	}
	
	public SlumpData getSlumpData() {
		return mSlumpData;
	}
	public void setSlumpData(SlumpData slumpData) {
		mSlumpData = slumpData;
	}

	/**
	 * Returns the live list, so any changes callers make to it change this object's history
	 * directly.
	 */
	public List<BonusHistory> getBonusHistories() {
		return mBonusHistories;
	}
	
	/**
	 * The overall and My big bonus counts move together; only the setters can change one without
	 * the other.
	 */
	public void addBigBonusCount() {
		mBigBonusCount++;
		mMyBigBonusCount++;
	}

	public void addRegularBonusCount() {
		mRegularBonusCount++;
		mMyRegularBonusCount++;
	}

	public void addAssistTimeCount() {
		mAssistTimeCount++;
		mMyAssistTimeCount++;
	}

	/**
	 * The current and total spin counts are bumped independently. Nothing here resets
	 * mCurrentCount on a bonus; any reset goes through setCurrentCount.
	 */
	public void addCurrentCount() {
		mCurrentCount++;
	}

	public void addTotalCount() {
		mTotalCount++;
	}

	/**
	 * The My spin counts also move independently of the overall ones.
	 */
	public void addMyCurrentCount() {
		mMyCurrentCount++;
	}

	public void addMyTotalCount() {
		mMyTotalCount++;
	}

	/** 連荘数 */
	private int mChainCount;
	
	public int getChainCount() {
		return mChainCount;
	}

	public void setChainCount(int chainCount) {
		mChainCount = chainCount;
	}
	
	/**
	 * total balanceをgetします。
	 * @return total balance
	 */
	public int getTotalBalance() {
		return mTotalBalance;
	}

	/**
	 * total balanceをsetします。
	 * @param totalBalance
	 */
	public void setTotalBalance(int totalBalance) {
		mTotalBalance = totalBalance;
	}

	/**
	 * total balanceに値を足します
	 * @param addValue
	 */
	public void addTotalBalance(int addValue) {
		this.mTotalBalance += addValue;
	}
	
	/**
	 * total balanceから値を引きます
	 * @param subtractValue
	 */
	public void subtractTotalBalance(int subtractValue) {
		this.mTotalBalance -= subtractValue;
	}
	
	/**
	 * 入メダルをセットする <br>
	 * @param in
	 */
	public void setInMedal(int in) {
		mInMedal = in;
	}
	
	/**
	 * 出メダルをセットする <br>
	 * @param out
	 */
	public void setOutMedal(int out) {
		mOutMedal = out;
	}
	
	/**
	 * 入メダルを取得する <br>
	 * @return 入メダル
	 */
	public int getInMedal() {
		return mInMedal;
	}
	
	/**
	 * 出メダルを取得する <br>
	 * @return 出メダル
	 */
	public int getOutMedal() {
		return mOutMedal;
	}
	
	/**
	 * メダル増減値に応じて入出メダル数に加算する <br>
	 * 出メダルは入メダルがある場合のみ加算する <br>
	 * @param val メダル増減値（入メダルの場合に正の値　出メダルの場合に負の値）
	 */
	public void addMachineBall(int val) {
		// Positive values add to medals in. Negative values add their magnitude to medals out, but
		// only once some medals in have been recorded: a first call with -3 is dropped, while +5
		// followed by -3 gives in 5 and out 3. Zero changes nothing.
		if( val != 0 ){
			if( val > 0 ){
				mInMedal += val;
			} else {
				if( mInMedal != 0) {
					mOutMedal += -(val);
				}
			}
		}
	}
	
	
	@Override
	public String toString() {
		// The medal, balance, pachinko, kakuhen, first hit, normal game and My current counts and
		// the event ID are left out of this text.
		return "GameCount [mBigBonusCount=" + mBigBonusCount
				+ ", mRegularBonusCount=" + mRegularBonusCount
				+ ", mAssistTimeCount=" + mAssistTimeCount + ", mCurrentCount="
				+ mCurrentCount + ", mTotalCount=" + mTotalCount
				+ ", mMyTotalCount=" + mMyTotalCount
				+ ", mMyBigBonusCount=" + mMyBigBonusCount
				+ ", mMyRegularBonusCount=" + mMyRegularBonusCount
				+ ", mMyAssistTimeCount=" + mMyAssistTimeCount
				+ ", mStartTotalCount=" + mStartTotalCount
				+ ", mStartBigBonusCount=" + mStartBigBonusCount
				+ ", mStartRegularBonusCount=" + mStartRegularBonusCount
				+ ", mStartAssistTimeCount=" + mStartAssistTimeCount
				+ ", mSlumpData=" + mSlumpData
                + ", mReachId=" + mReachId
				+ ", mBonusHistories=" + mBonusHistories
				+ ", mChainCount=" + mChainCount + "]";
	}
}
