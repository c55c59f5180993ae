package jp.co.galvavik.m777.dialog;

/**
 * M7Dialog 処理後にターゲットFragmentへ渡すresultCodeを定義します。
 */
public interface M7DialogResultCode {

	/** 同意することを表します。 */
	public static final int POSITIVE = 0;
	/** 保留することを表します */
	public static final int NEUTRAL = 1;
	/** 拒否することを表します。 */
	public static final int NEGATIVE = 2;

}
