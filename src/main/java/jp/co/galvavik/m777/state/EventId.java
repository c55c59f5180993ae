package jp.co.galvavik.m777.state;

/**
 * 獲得したイベントIDの一覧。
 * Sent as the "event" parameter and then cleared.
 */
public class EventId extends IdList {
	private static final long serialVersionUID = 1L;
}
