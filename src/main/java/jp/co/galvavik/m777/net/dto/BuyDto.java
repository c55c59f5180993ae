/*
 * Holds a purchase result as plain fields with getters and setters: purchase id, current dollar
 * balance as a long, and amount.
 */
package jp.co.galvavik.m777.net.dto;

public class BuyDto {

	private int mPchId;
	private long mCurrentDollar;
	private int mAmount;

	public void setPchId(int value) {
		mPchId = value;
	}

	public int getPchId() {
		return mPchId;
	}

	public void setCurrentDollar(long value) {
		mCurrentDollar = value;
	}

	public long getCurrentDollar() {
		return mCurrentDollar;
	}

	public void setAmount(int value) {
		mAmount = value;
	}

	public int getAmount() {
		return mAmount;
	}

}
