package jp.co.galvavik.m777.net.dto;

/**
 * 座席情報。
 * The parser sets only the fields the answer carries. Ids stay -1 when unset. The
 * names, business hours and rate texts stay null, so the menu hides them or shows its "unknown"
 * text. The app name defaults to "" because the hall dereferences it.
 */
public class SeatInfoDto {

	private int mResultCode = -1;

	/** エリアID */
	private int mAreaId = -1;

	/** エリア名 */
	private String mAreaName;

	/** ホールID */
	private int mHallId = -1;

	/** ホール名 */
	private String mHallName;

	/** ステップ */
	private int mStep = -1;

	/** フロア */
	private int mFloor = -1;

	/** 台ID */
	private int mCaseId = -1;

	/** アプリID */
	private int mAppId = -1;

	/** アプリ名 */
	private String mAppName = "";

	/** パッケージ名 */
	private String mPackageName = "";

	/** 営業時間 */
	private String mBusinessHours;

	/** レート(表示用) */
	private String mRateString;

	/** 交換率(表示用) */
	private String mExchangeString;

	/** レート */
	private int mRate;

	/** 交換率。0 は不明 */
	private float mExchangeRate;

	public void setResultCode(int resultCode) {
		mResultCode = resultCode;
	}

	public void setAreaId(int areaId) {
		mAreaId = areaId;
	}

	public int getAreaId() {
		return mAreaId;
	}

	public void setAreaName(String areaName) {
		mAreaName = areaName;
	}

	public String getAreaName() {
		return mAreaName;
	}

	public void setHallId(int hallId) {
		mHallId = hallId;
	}

	public int getHallId() {
		return mHallId;
	}

	public void setHallName(String hallName) {
		mHallName = hallName;
	}

	public String getHallName() {
		return mHallName;
	}

	public void setStep(int step) {
		mStep = step;
	}

	public int getStep() {
		return mStep;
	}

	public void setFloor(int floor) {
		mFloor = floor;
	}

	public int getFloor() {
		return mFloor;
	}

	public void setCaseId(int caseId) {
		mCaseId = caseId;
	}

	public int getCaseId() {
		return mCaseId;
	}

	public void setAppId(int appId) {
		mAppId = appId;
	}

	public void setAppName(String appName) {
		mAppName = appName;
	}

	public String getAppName() {
		return mAppName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setBusinessHours(String businessHours) {
		mBusinessHours = businessHours;
	}

	public String getBusinessHours() {
		return mBusinessHours;
	}

	public void setRate_string(String rateString) {
		mRateString = rateString;
	}

	public String getRate_string() {
		return mRateString;
	}

	public void setExchange_string(String exchangeString) {
		mExchangeString = exchangeString;
	}

	public String getExchange_string() {
		return mExchangeString;
	}

	public void setRate(int rate) {
		mRate = rate;
	}

	public int getRate() {
		return mRate;
	}

	public void setExchange_rate(float exchangeRate) {
		mExchangeRate = exchangeRate;
	}

	public float getExchange_rate() {
		return mExchangeRate;
	}
}
