/*
 * Static registry mapping int keys to dialog callbacks in a SparseArray; get returns null for
 * unknown keys, and isRegistered tests for that null.
 */
package jp.co.galvavik.m777.dialog;

import android.util.SparseArray;

public class M7DialogCallbackPool {
	/** コールバックを保持する */
	private static final SparseArray<M7DialogCallback> pool = new SparseArray<M7DialogCallback>();
	public static void entry(int key, M7DialogCallback callback) {
		pool.append(key, callback);
	}
	public static M7DialogCallback get(int key) {
		return pool.get(key);
	}
	public static boolean isRegistered(int key) {
		return pool.get(key) != null;
	}
	public static void remove(int key) {
		pool.remove(key);
	}
}
