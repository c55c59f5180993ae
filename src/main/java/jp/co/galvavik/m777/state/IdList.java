package jp.co.galvavik.m777.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * IDの一覧。
 * The game adds ids in order; they are sent as a request parameter and then cleared.
 * The game adds on its own thread while requests are built on another, so the methods are
 * synchronized.
 */
abstract class IdList implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<Integer> mIds = new ArrayList<Integer>();

	public synchronized void add(int id) {
		mIds.add(id);
	}

	/**
	 * IDをカンマ区切りにする。
	 * For example 3, 12 and 5 give "3,12,5"; no ids give "".
	 */
	public synchronized String toCsv() {
		StringBuilder builder = new StringBuilder();
		for (Integer id : mIds) {
			if (builder.length() != 0) {
				builder.append(",");
			}
			builder.append(id);
		}
		return builder.toString();
	}

	public synchronized void clear() {
		mIds.clear();
	}

	@Override
	public String toString() {
		return toCsv();
	}
}
