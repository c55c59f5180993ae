/*
 * Carries the result of the application check as plain mutable state: tutorial and beginner flags,
 * chapter, sound pack, app spec, welcome message, dialog title and server time. Each field is read
 * and written through its own getter and setter, with no checks and no defaults beyond Java's
 * zero, false and null.
 */
package jp.co.galvavik.m777.net.dto;

import jp.co.galvavik.m777.state.SoundPackState;

public class AppliCheckDto {

	/** チュートリアル有効無効 */
	private boolean mIsTutorial;

	/** チャプター */
	private int mChapter;

	/** ビギナー有効フラグ */
	private boolean mIsBeginner;

	/** サウンドパック */
	private SoundPackState mSoundPack;

	/** アプリ仕様 */
	private int mAppSpec;

	/** ゲーム開始時メッセージ */
	private String mWelcomeMessage;

	/** ダイアログタイトル */
	private String mDialogTitle;

	/** serverの現在時刻 */
	private String mServerTime;

	public boolean isTutorial() {
		return mIsTutorial;
	}

	public void setTutorial(boolean isTutorial) {
		this.mIsTutorial = isTutorial;
	}

	public int getChapter() {
		return mChapter;
	}

	public void setChapter(int chapter) {
		this.mChapter = chapter;
	}

	public boolean isBeginner() {
		return mIsBeginner;
	}

	public void setBeginner(boolean isBeginner) {
		this.mIsBeginner = isBeginner;
	}

	public SoundPackState getSoundPack() {
		return mSoundPack;
	}

	public void setSoundPack(SoundPackState soundPack) {
		this.mSoundPack = soundPack;
	}

	public int getAppSpec() {
		return mAppSpec;
	}

	public void setAppSpec(int appSpec) {
		this.mAppSpec = appSpec;
	}

	public String getWelcomeMessage() {
		return mWelcomeMessage;
	}

	public void setWelcomeMessage(String welcomeMessage) {
		this.mWelcomeMessage = welcomeMessage;
	}

	/**
	 * Server time is kept as the raw String it was set with, with no parsing or format check,
	 * unlike the long server time held by RegularRequestDto and UseItemDto.
	 */
	public String getServerTime() {
		return mServerTime;
	}

	public void setServerTime(String serverTime) {
		this.mServerTime = serverTime;
	}

	@Override
	public String toString() {
		// Prints all eight fields, including mDialogTitle, whose accessors sit below this method;
		// the sound pack is shown through its own toString.
		return "AppliCheckDto [mIsTutorial=" + mIsTutorial + ", mChapter=" + mChapter + ", mIsBeginner=" + mIsBeginner + ", mSoundPack=" + mSoundPack + ", mAppSpec=" + mAppSpec + ", mWelcomeMessage=" + mWelcomeMessage
				+ ", mDialogTitle=" + mDialogTitle + ", mServerTime=" + mServerTime + "]";
	}
	public String getDialogTitle() {
		return mDialogTitle;
	}

	public void setDialogTitle(String dialogTitle) {
		this.mDialogTitle = dialogTitle;
	}
}
