package jp.co.galvavik.m777.net;

/**
 * リクエストパラメータの名前と値。
 * The value may be null.
 */
public class M7NameValuePair {

	private final String mName;

	private final String mValue;

	public M7NameValuePair(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * "name=value", not encoded.
	 */
	@Override
	public String toString() {
		return mName + "=" + mValue;
	}
}
