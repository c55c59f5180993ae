/*
 * Holds one machine's state as plain mutable fields: hall and case ids, spec, ball count, dollar
 * amount as a long, the raw case data string, slump graph data, the player's own counters, chain
 * count, and the Pachinko step, floor and place. Getters and setters only copy values in and out,
 * nothing is derived or checked, and toString prints every field. Several setter names differ from
 * their getters, so code that pairs accessors by name must use the names exactly as written.
 */
package jp.co.galvavik.m777.net.dto;

import jp.co.galvavik.m777.history.SlumpData;

/**
 * 
 * サーバからの情報によって更新されるもの
 */
public class CaseInfoDto {

	/** ホールID */
	private int mHallId;

	/** 台ID */
	private int mCaseId;

	/** 仕様ID */
	private int mSpec;

	/** 玉数 */
	private int mBall;

	/** 金額 */
	private long mDollar;

	/** 台情報 */
	private String mCaseData;

	/** スランプグラフデータ */
	private SlumpData mSlumpData;

	/** 購入した玉数 */
	private int mMyPurchasedBall;

	/** 自分のトータルゲーム数 */
	private int mMyTotalCount;

	/** 自分のBIGボーナス回数 */
	private int mMyBigBonusCount;

	/** 自分のREGULARボーナス回数 */
	private int mMyRegularBonusCount;

	/** 自分のアシストタイム回数 */
	private int mMyAssistTimeCount;
	/**
	 * Kakuhen and Pachinko bonus counts are kept for Pachinko play beside the slot big and regular
	 * counts, and are written through setMyKakuhenBonusCount and setMyPachinkoBonusCount.
	 */
	private int mMyKakuhenBonus; //PACHINKO
	private int mMyPachinkoBonus; //PACHINKO

	/** 連チャン回数 */
	private int mChainCount;

	
	/** [Pachinko]ステップ */
	private int mStep;
	
	/** [Pachinko]フロア */
	private int mFloor;
	
	/** [Pachinko]場所 */
	private int mPlace;



	public int getHallId() {
		return mHallId;
	}

	public void setHallId(int hallId) {
		this.mHallId = hallId;
	}

	public int getCaseId() {
		return mCaseId;
	}

	public void setCaseId(int caseId) {
		this.mCaseId = caseId;
	}

	public int getSpec() {
		return mSpec;
	}

	public void setSpec(int spec) {
		this.mSpec = spec;
	}

	public int getBall() {
		return mBall;
	}

	public void setBall(int ball) {
		this.mBall = ball;
	}

	public long getDollar() {
		return mDollar;
	}

	public void setDollar(long dollar) {
		this.mDollar = dollar;
	}

	public String getCaseData() {
		return mCaseData;
	}

	public void setCaseData(String caseData) {
		this.mCaseData = caseData;
	}

	public SlumpData getSlumpData() {
		return mSlumpData;
	}

	public void setSlumpData(SlumpData slumpData) {
		this.mSlumpData = slumpData;
	}

	public int getMyPurchasedBall() {
		return mMyPurchasedBall;
	}

	/**
	 * Stores into mMyPurchasedBall, although this name drops the My prefix that getMyPurchasedBall
	 * carries.
	 */
	public void setPurchasedBall(int myPurchasedBall) {
		this.mMyPurchasedBall = myPurchasedBall;
	}

	public int getMyTotalCount() {
		return mMyTotalCount;
	}

	/**
	 * Writes mMyTotalCount and pairs with getMyTotalCount despite the different name.
	 */
	public void setTotalCount(int myTotalCount) {
		this.mMyTotalCount = myTotalCount;
	}

	public int getMyBigBonusCount() {
		return mMyBigBonusCount;
	}

	public void setMyBigBonusCount(int myBigBonusCount) {
		this.mMyBigBonusCount = myBigBonusCount;
	}

	public int getMyRegularBonusCount() {
		return mMyRegularBonusCount;
	}

	public void setMyRegularBonusCount(int myRegularBonusCount) {
		this.mMyRegularBonusCount = myRegularBonusCount;
	}

	public int getMyAssistTimeCount() {
		return mMyAssistTimeCount;
	}

	public void setMyAssistTimeCount(int myAssistTimeCount) {
		this.mMyAssistTimeCount = myAssistTimeCount;
	}

	public int getChainCount() {
		return mChainCount;
	}

	public void setChainCount(int chainCount) {
		this.mChainCount = chainCount;
	}

	/**
	 * Returns the value stored by setMyPachinkoBonusCount; the getter has no Count suffix.
	 */
	public int getMyPachinkoBonus() {
		return mMyPachinkoBonus;
	}

	public int getMyKakuhenBonus() {
		return mMyKakuhenBonus;
	}

	/**
	 * Writes mMyKakuhenBonus, which is read back through getMyKakuhenBonus.
	 */
	public void setMyKakuhenBonusCount(int myKakuhenBonus) {
		this.mMyKakuhenBonus = myKakuhenBonus;
	}

	public void setMyPachinkoBonusCount(int myPachinkoBonus) {
		this.mMyPachinkoBonus = myPachinkoBonus;
	}

	/**
	 * The step, floor and place accessors keep the field's m prefix in their names (getmStep,
	 * setmStep and so on), so they must be called by these exact names.
	 */
	public int getmStep() {
		return mStep;
	}

	public void setmStep(int mStep) {
		this.mStep = mStep;
	}

	public int getmFloor() {
		return mFloor;
	}

	public void setmFloor(int mFloor) {
		this.mFloor = mFloor;
	}

	public int getmPlace() {
		return mPlace;
	}

	public void setmPlace(int mPlace) {
		this.mPlace = mPlace;
	}

	@Override
	public String toString() {
		// Prints all eighteen fields; mSlumpData is shown through its own toString, or as null if
		// it was never set.
		return "CaseInfoDto [mHallId=" + mHallId + ", mCaseId=" + mCaseId + ", mSpec=" + mSpec + ", mBall=" + mBall + ", mDollar=" + mDollar + ", mCaseData=" + mCaseData + ", mSlumpData=" + mSlumpData
				+ ", mMyPurchasedBall=" + mMyPurchasedBall + ", mMyTotalCount=" + mMyTotalCount + ", mMyBigBonusCount=" + mMyBigBonusCount + ", mMyRegularBonusCount=" + mMyRegularBonusCount
				+ ", mMyAssistTimeCount=" + mMyAssistTimeCount + ", mChainCount=" + mChainCount + ", mMyPachinkoBonus=" + mMyPachinkoBonus + ", mMyKakuhenBonus=" + mMyKakuhenBonus + ", mStep=" + mStep
				+ ", mFloor=" + mFloor + ", mPlace=" + mPlace + "]";
	}
}
