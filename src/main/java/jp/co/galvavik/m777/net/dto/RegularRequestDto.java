/*
 * Holds the reply to a regular request: a news count with news text, a cheat parameter string with
 * its finished flag, and the server time, all as plain fields with no checks.
 */
package jp.co.galvavik.m777.net.dto;

public class RegularRequestDto {

	private int mNewsCount;
	private String mNews;
	private String mCheatParameter;
	private boolean mIsCheatFinished;
	private long mServerTime;

	public int getNewsCount() {
		return mNewsCount;
	}

	public void setNewsCount(int newsCount) {
		this.mNewsCount = newsCount;
	}

	public String getNews() {
		return mNews;
	}

	public void setNews(String news) {
		this.mNews = news;
	}

	public String getCheatParameter() {
		return mCheatParameter;
	}

	public void setCheatParameter(String cheatParameter) {
		this.mCheatParameter = cheatParameter;
	}

	public boolean isCheatFinished() {
		return mIsCheatFinished;
	}

	public void setCheatFinished(boolean isCheatFinished) {
		this.mIsCheatFinished = isCheatFinished;
	}

	/**
	 * Server time here is a long, unlike the String kept by AppliCheckDto; this class does not fix
	 * its unit.
	 */
	public long getServerTime() {
		return mServerTime;
	}

	public void setServerTime(long serverTime) {
		this.mServerTime = serverTime;
	}

	@Override
	public String toString() {
		return "RegularRequestDto [mNewsCount=" + mNewsCount + ", mNews=" + mNews + ", mCheatParameter=" + mCheatParameter + ", mIsCheatFinished=" + mIsCheatFinished + ", mServerTime=" + mServerTime + "]";
	}

}
