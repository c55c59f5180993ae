/*
 * Holds one static map shared by the whole process, so any code can store an object under a string
 * key and later get, remove or clear it.
 */
package jp.co.galvavik.m777.dialog;

import java.util.HashMap;
import java.util.Map;

public class M7DialogDeliveryPool {

	private static final Map<String, Object> deliveryPool = new HashMap<>();

	public static Object get(String key) {
		return deliveryPool.get(key);
	}

	public static void put(String key, Object obj) {
		deliveryPool.put(key, obj);
	}

	public static void remove(String key) {
		deliveryPool.remove(key);
	}

	public static void clear() {
		deliveryPool.clear();
	}

}
