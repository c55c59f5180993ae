/*
 * Holds an item use result: server time as a long, a function id, and a cheat parameter that
 * starts as an empty string rather than null.
 */
package jp.co.galvavik.m777.net.dto;

public class UseItemDto {

	private long mServerTime;
	private String mCheatParameter = "";
	private int mFuncId;


	public long getServerTime() {
		return mServerTime;
	}

	public void setServerTime(long value) {
		mServerTime = value;
	}

	public String getCheatParameter() {
		return mCheatParameter;
	}

	public void setCheatParameter(String value) {
		mCheatParameter = value;
	}

	public int getFuncId() {
		return mFuncId;
	}

	public void setFuncId(int value) {
		mFuncId = value;
	}

}
