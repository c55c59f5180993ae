/*
 * Holds the slump graph's points as an ordered list of (spin count, ball count) pairs and converts
 * them to and from a flat CSV string. toCsv writes each pair followed by a comma.
 * addGraphInfo(String) parses that form back, reading values two at a time and appending them
 * after any points already present.
 */
package jp.co.galvavik.m777.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * スランプグラフの元データ
 *
 */
public class SlumpData implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * スランプグラフデータ
	 */
	private final List<GraphInfo> mMyGraphInfoList = new ArrayList<GraphInfo>();

	/**
	 * コンストラクタ
	 */
	public SlumpData() {
	}

	/**
	 * 現在位置を追加します。
	 * @param gi
	 */
	public void addGraphInfo(GraphInfo gi) {
		mMyGraphInfoList.add(gi);
	}

	/**
	 * 現在位置を追加します。
	 * @param roll
	 * @param ball
	 */
	public void addGraphInfo(int roll, int ball) {
		mMyGraphInfoList.add(new GraphInfo(roll, ball));
	}

	/**
	 * @return the mMyGraphInfoList
	 */
	public List<GraphInfo> getGraphInfoList() {
		// Returns the internal list itself, so changes a caller makes to it change this object.
		return mMyGraphInfoList;
	}

	/**
	 * csv形式のデータを追加します。
	 * @param csvString
	 */
	public void addGraphInfo(String csvString) {
		
		// An empty or null string adds nothing.
		if ("".equals(csvString) || csvString == null) {
			return;
		}
		
		int[] intBox = toIntArray(csvString);

		
		// Values are taken in pairs; an odd count leaves the last value without a partner, and
		// reading intBox[i + 1] then throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < intBox.length; i += 2) {
			mMyGraphInfoList.add(new GraphInfo(intBox[i], intBox[i + 1]));
		}
	}

	/**
	 * カンマ区切りの文字列を数値配列に変換します。空の要素は0になります。
	 * @param csvString
	 * @return 数値配列
	 */
	int[] toIntArray(String csvString) {
		// split drops trailing empty strings, so toCsv's trailing comma does no harm:
		// "10,5,20,-3," yields four values and two points. An inner empty field, as in
		// "10,,20,-3", becomes 0, and a non-numeric field throws NumberFormatException.
		String[] strbox = csvString.split(",");
		int[] intBox = new int[strbox.length];
		
		for (int i = 0; i < strbox.length; i++) {
			if ("".equals(strbox[i]) || strbox[i] == null) {
				intBox[i] = 0;
			} else {
				intBox[i] = Integer.parseInt(strbox[i]);
			}
		}
		return intBox;
	}
	
	/**
	 * CSV形式でデータを出力します。
	 * @return CSV文字列
	 */
	public String toCsv() {
		StringBuilder stringBuilder = new StringBuilder();
		for (GraphInfo gi : mMyGraphInfoList) {
			// Reads the fields directly, since the enclosing class can access the nested class's
			// private members.
			stringBuilder.append(gi.mRollCount + "," + gi.mMedalCount + ",");
		}
		return stringBuilder.toString();
	}

	/****************************************
	 * スランプグラフのデータ
	 ****************************************/
	/**
	 * GraphInfo
	 *
	 */
	public static class GraphInfo implements Serializable {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 回転数
		 */
		private final int mRollCount;

		/**
		 * メダル枚数
		 */
		private final int mMedalCount;

		public GraphInfo(int roll, int medal) {
			mRollCount = roll;
			mMedalCount = medal;
		}

		/**
		 * ロール 取得します。
		 *
		 * @return ロール
		 */
		public int getRoll() {
			return mRollCount;
		}

		/**
		 * 持ちボール 取得します。
		 *
		 * @return 持ちボール
		 */
		public int getBall() {
			return mMedalCount;
		}

		@Override
		public String toString() {
			return mRollCount + "," + mMedalCount;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}

			if (obj == this) {
				return true;
			}

			if (obj.getClass() != getClass()) {
				return false;
			}

			if (!(obj instanceof GraphInfo)) {
				return false;
			}

			GraphInfo graphInfoObj = (GraphInfo) obj;

			// Two points are equal when both spin and ball counts match; hashCode combines the
			// same two fields, so equal points hash alike.
			return (mRollCount == graphInfoObj.mRollCount) && (mMedalCount == graphInfoObj.mMedalCount);
		}

		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result
					+ (Integer.valueOf(mMedalCount) == null ? 0 : Integer.valueOf(mMedalCount).hashCode());
			result = 31 * result + (Integer.valueOf(mRollCount) == null ? 0 : Integer.valueOf(mRollCount).hashCode());
			return result;
		}
	}
}
