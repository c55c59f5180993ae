/*
 * Formatting and time-estimate helpers for resource downloads. Time splits a millisecond count
 * into hours, minutes and seconds.
 */
package jp.co.galvavik.m777.net;

import java.text.DecimalFormat;

import jp.co.galvavik.m777.util.M7Log;

class ResourceDownloadUtil {

	/**
	 * byteをmegabyte表記に変換
	 * 
	 * @param byteSize
	 */
	static String byteToMegabyte(long byteSize) {
		// Divides by 1024*1024 and keeps one decimal place. Example: 1,572,864 bytes gives "1.5".
		double d = byteSize / 1048576d;
		DecimalFormat decimalFormat = new DecimalFormat("0.0"); // 少数点1位まで
		return decimalFormat.format(d);
	}

	/**
	 * ダウンロードの終了時間を取得
	 * @param remainingPartValue	残りの容量
	 * @param secParloadAmount		1ms でダウンロードできるデータ量
	 * @return						ダウンロード終了時間（ms）
	 */
	static long getFinishTime(long remainingPartValue, long secParloadAmount) {
		long ret = 0L;

		// Integer division, so any fraction of a millisecond is dropped.
		ret = remainingPartValue / secParloadAmount;

		return ret;
	}

	/**
	 * @param partTimeMillis 経過時間
	 * @param loadAmount	経過時間内にロードしたデータ量
	 * @param remainingPartValue	残りの容量
	 */
	static Time getFinishTime(long partTimeMillis, long loadAmount, long remainingPartValue) {

		Time time = null;


		//1ms でダウンロードできるデータ量
		long byteParMillis = loadAmount / partTimeMillis;
		try {
			// If the rate rounds down to 0 (fewer bytes than milliseconds), this division throws,
			// and the catch returns Time(0) instead.
			time = new Time(remainingPartValue / byteParMillis);
		} catch (Exception e) {
			M7Log.e(e);
			time = new Time(0);
		}


		return time;

	}


	public static class Time {
		private final long mMillis;
		private final int mHour;
		private final int mMinute;
		private final int mSecond;

		/**
		 * Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds. Each field
		 * is the remainder after the larger units are removed.
		 */
		public Time(long millis) {

			mMillis = millis;
			long second = millis / 1000;
			mHour = (int) (second / (60 * 60));
			mMinute = (int) ((second - getHour() * 60 * 60)) / 60;
			mSecond = (int) (second - getHour() * 60 * 60 - getMinute() * 60);

		}

		public int getHour() {
			return mHour;
		}

		public int getMinute() {
			return mMinute;
		}

		public int getSecond() {
			return mSecond;
		}

		public long getMillis() {

			return mMillis;
		}

	}
}
