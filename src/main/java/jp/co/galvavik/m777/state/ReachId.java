package jp.co.galvavik.m777.state;

/**
 * 獲得したリーチIDの一覧。
 * Sent as the "reach" parameter and then cleared.
 */
public class ReachId extends IdList {
	private static final long serialVersionUID = 1L;
}
