/*
 * Static session state for the current hall and machine: ids, names, business hours, exchange and
 * hall rates, balance and server time. Bet settings are read through a stored ParlorBaseAccessor.
 * The welcome message and server time feed the business-hours check, and the rates combine into
 * the fixed rate and the balance of payments. setParlorBaseAccessor must run before the methods
 * that read bet storage, since they dereference the accessor.
 */
package jp.co.galvavik.m777.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.ParlorBaseAccessor;

public class M7HallAmuseInfo {
	
	/**
	 * Sentinel for a balance not yet set; mBalance starts at this value.
	 */
	public final static int MINIMUN_BALANCE = -999999999;
	/**
	 * Returned by the string getters while their value is still null.
	 */
	public static final String FAILD_STATUS_STRING = "----------";

	private static String mTownName = null;
	private static String mHallName = null;
	private static String mFloorNumber = null;
	private static String mMachineNumber = null;
	
	/**
	 * -1 marks an id that has not been set.
	 */
	private static int mTownId = -1;
	private static int mHallId = -1;
	private static int mFloorId = -1;
	private static int mStepId = -1;

	private static String mMachineName = null;

	private static String mBusinessHours = null;
	private static String mHallRateStr = null;	
	
	private static String mHallExchangeStr = null;	
	private static float mHallExchange = 0;
	
	/**
	 * getFixRate multiplies these two rates; both start at 1, so the fixed rate is 1 until they
	 * are set.
	 */
	private static float mUseItemRate = 1;
	private static float mHallRate = 1;
	/**
	 * Raw hall rate last accepted by setHallRate, kept before the game-type division.
	 */
	private static int mHallRateOrg = 20;
	private static int mBalance = MINIMUN_BALANCE;
	
	private static String mNowServerTime = null;
	
	private static ParlorBaseAccessor mParlorBaseAccessor;
	
	public static int getTownId() {
		return mTownId;
	}
	public static void setTownId(int townId) {
		mTownId = townId;
	}
	public static int getHallId() {
		return mHallId;
	}
	public static void setHallId(int hallId) {
		mHallId = hallId;
	}
	public static int getFloorId() {
		return mFloorId;
	}
	public static void setFloorId(int floorId) {
		mFloorId = floorId;
	}
	public static int getStepId() {
		return mStepId;
	}
	public static void setStepId(int stepId) {
		mStepId = stepId;
	}
	public static String getTownName() {
		return mTownName;
	}
	public static void setTownName(String townName) {
		M7HallAmuseInfo.mTownName = townName;
	}
	public static String getHallName() {
		return mHallName;
	}
	public static void setHallName(String hallName) {
		M7HallAmuseInfo.mHallName = hallName;
	}
	public static String getFloorNumber() {
		return mFloorNumber;
	}
	public static void setFloorNumber(String floorNumber) {
		M7HallAmuseInfo.mFloorNumber = floorNumber;
	}
	public static String getMachineNumber() {
		return mMachineNumber;
	}
	public static void setMachineNumber(String machineNumber) {
		M7HallAmuseInfo.mMachineNumber = machineNumber;
	}
	public static String getMachineName() {
		return mMachineName;
	}
	/**
	 * Removes the full-width tag form if present, otherwise the ASCII form. A name containing both
	 * keeps the ASCII tag.
	 */
	public static void setMachineName(String machineName) {
		if(machineName.contains("[モバ７]")) {
			mMachineName = machineName.replace("[モバ７]", "");
		} else if(machineName.contains("[モバ7]")) {
			mMachineName = machineName.replace("[モバ7]", "");
		} else {
			mMachineName = machineName;
		}
	}
	
	/**
	 * Reads the item rate once, so getFixRate uses this value until the accessor is set again.
	 */
	public static void setParlorBaseAccessor(ParlorBaseAccessor parlorBaseAccessor) {
		mParlorBaseAccessor = parlorBaseAccessor;
		mUseItemRate = mParlorBaseAccessor.getBetParamsStorage().getRate();
	}
	
	public static float getFixRate() {
		return mUseItemRate * mHallRate;
	}
	
	public static String getBusinessHours() {
		if(mBusinessHours == null) {
			return FAILD_STATUS_STRING;
		}
		return mBusinessHours;
	}
	public static void setBusinessHours(String businessHours) {
		M7HallAmuseInfo.mBusinessHours = businessHours;
	}

	public static String getHallExchangeString() {
		if(mHallExchangeStr == null) {
			return FAILD_STATUS_STRING;
		}
		return mHallExchangeStr;
	}
	public static void setHallExchangeString(String hallExchangeStr) {
		M7HallAmuseInfo.mHallExchangeStr = hallExchangeStr;
	}
	
	public static float getHallExchange() {
		return mHallExchange;
	}
	public static void setHallExchange(float hallExchange) {
		M7HallAmuseInfo.mHallExchange = hallExchange;
	}
	
	public static String getHallRateString() {

		if(mHallRateStr == null) {
			return FAILD_STATUS_STRING;
		}
		return mHallRateStr;
	}
	public static void setHallRateString(String hallRateStr) {
		M7HallAmuseInfo.mHallRateStr = hallRateStr;
	}
	public static float getHallRate() {
		return mHallRate;
	}
	
	
	public static int getHallRateOrg() {
		return mHallRateOrg;
	}
	/**
	 * Zero and negative input are ignored. The divisor is 4 for pachinko and 20 otherwise: 20 on a
	 * non-pachinko game gives 1.0, and 8 on pachinko gives 2.0.
	 */
	public static void setHallRate(int hallRate) {
		if(hallRate > 0) {
			mHallRateOrg = hallRate;
			if(Configuration.isGamePachinko())
				M7HallAmuseInfo.mHallRate = ((float)hallRate) / 4;
			else
				M7HallAmuseInfo.mHallRate = ((float)hallRate) / 20;
		}
	}
	public static int getRequiredMobadollar() {
		return mParlorBaseAccessor.getBetParamsStorage().getFixPrice();
	}
	
	public static int getAdditionalBall() {
		return mParlorBaseAccessor.getBetParamsStorage().getAdditionalBall();
	}

	/**
	 * Converts current balls to currency using the exchange and item rates, then subtracts price
	 * times the purchase count derived from total purchased coins. For example, 1000 balls,
	 * exchange 0.5, item rate 1, price 100 and 3 purchases give 500 - 300 = 200. The cast
	 * truncates toward zero before the subtraction.
	 */
	public static int getBalanceOfPayments() {
		int gameStep = mParlorBaseAccessor.getTotalPurchaseCoin();
		
		int now_score = mParlorBaseAccessor.getBall();
		int purchaesCount = mParlorBaseAccessor.getBetParamsStorage().getPurchaseCount(gameStep);
		int price = mParlorBaseAccessor.getBetParamsStorage().getFixPrice();
		int use_daller = price * purchaesCount;
		
		return (int)(now_score * mHallExchange * mUseItemRate) - use_daller;
		
	}
	
	public static int getBalance() {
		return mBalance;
	}
	public static void setBalance(int balance) {
		mBalance = balance;
	}
	
	/**
	 * Business hours are the text between the first "[" and the first "]". The exchange text runs
	 * from just after the first full-width colon through the first "$". It is split on " = ", and
	 * the second part, with "M$" removed, is parsed as the rate: "A = 0.5M$" gives 0.5.
	 */
	public static void setHallAmuseInfoFromWelcomeMessage(String welcomeMessage) {
		if(welcomeMessage == null) {
			return;
		}
		int start = welcomeMessage.indexOf("[");
		if(start != -1) {
			start++;
			int end = welcomeMessage.indexOf("]");
			if(end != -1) {
				mBusinessHours = welcomeMessage.substring(start, end);
			}
		}
		start = welcomeMessage.indexOf("：");
		if(start != -1) {
			start++;
			int end = welcomeMessage.indexOf("$");
			if(end != -1) {
				end++;
				mHallExchangeStr = welcomeMessage.substring(start, end);
				String[] param = mHallExchangeStr.split(" = ");
				mHallExchange = Float.parseFloat(param[1].replace("M$", ""));
			}
		}
				
	}
	
	public static void setNowServerTime(String now_time) {
		if(now_time == null) {
			return;
		}
		mNowServerTime = now_time;
	}

	/**
	 * True when the server time is earlier than closing time minus before minutes; missing data or
	 * any split or parse failure gives false. When the open hour is greater than or equal to the
	 * close hour, as in "10:00-02:00", closing is treated as the next day. Only the hours are
	 * compared for that decision.
	 */
	public static boolean withinBusinessHours(int before) {
		if(mBusinessHours == null || mNowServerTime == null) {
			return false;
		}
		
		try {
			String[] time_div = mBusinessHours.split("-");
			String opentime = time_div[0];
			String lasttime = time_div[1];
			int open_hour = Integer.parseInt(opentime.split(":")[0]);
			int close_hour = Integer.parseInt(lasttime.split(":")[0]);
			
			boolean add_time = false;
			if(open_hour>=close_hour) {
				add_time = true;
			}
			
			SimpleDateFormat sdf_closing_time = new SimpleDateFormat("HH:mm" , Locale.JAPAN); 
			Calendar closing_cal = Calendar.getInstance(Locale.JAPAN);
			// Parsing "HH:mm" alone puts the time on 1 January 1970. Adding 24 hours moves it to
			// day 2, which the date arithmetic below relies on.
			closing_cal.setTime(sdf_closing_time.parse(lasttime));
			if(add_time) {
				closing_cal.add(Calendar.HOUR_OF_DAY, 24);
			}
			
			SimpleDateFormat sdf_server_time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss" , Locale.JAPAN); 
			Calendar server_cal = Calendar.getInstance(Locale.JAPAN); 
			server_cal.setTime(sdf_server_time.parse(mNowServerTime));
			// DATE - 1 is 0 or 1 days added to the server's date. Subtracting before from the
			// minute lets Calendar roll back across hours: closing 02:00 next day with before 30
			// becomes 01:30 on the day after the server date.
			closing_cal.set(server_cal.get(Calendar.YEAR), server_cal.get(Calendar.MONTH)
					, server_cal.get(Calendar.DATE) + (closing_cal.get(Calendar.DATE) - 1)
					, closing_cal.get(Calendar.HOUR_OF_DAY), (closing_cal.get(Calendar.MINUTE)-before)
					, closing_cal.get(Calendar.SECOND));
			
			if(server_cal.before(closing_cal)) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			M7Log.e("Error! in withinBusinessHours()" , e);
			return false;
		}
	}
}
