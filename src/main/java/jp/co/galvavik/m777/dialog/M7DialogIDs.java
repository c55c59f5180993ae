/*
 * Defines the integer IDs for each kind of dialog. Most are offsets from DIALOG_BASE_ID, and a few
 * are written as literals. Fragments return these IDs from getDialogID() and also pass them to
 * setTargetFragment() as the request code. The literals 1080 and 1081 equal the base plus 80 and
 * 81, next to APP_JUMP at base plus 82, so a new ID must not reuse any of these values.
 */
package jp.co.galvavik.m777.dialog;

/**
 * Dialog の種類IDを管理します。
 */
public interface M7DialogIDs {
	public static final int DIALOG_BASE_ID = 1000;

	/** DEFAULT 汎用ダイアログ。 */
	public static final int DEFAULT = DIALOG_BASE_ID;

	/** ログイン後ダイアログ */
	public static final int WELCOME = DIALOG_BASE_ID + 10;
	public static final int USABLE_ITEM = DIALOG_BASE_ID + 30;
	public static final int NOT_USABLE_ITEM = DIALOG_BASE_ID + 31;
	public static final int NO_ITEM = DIALOG_BASE_ID + 32;
	public static final int BUY_MEDAL = DIALOG_BASE_ID + 40;
	public static final int SHORT_MOBADOLLAR = DIALOG_BASE_ID + 41;

	public static final int REST = DIALOG_BASE_ID + 70;
	public static final int FINISH = DIALOG_BASE_ID + 71;

	public static final int GO_MYHOUSE_OR_SHOP = 1080;
	public static final int GO_TOWN_OR_LOGOUT = 1081;


	/** アプリ移動確認ダイアログ */
	public static final int APP_JUMP = DIALOG_BASE_ID + 82;

	public static final int RESOUCE_DOWNLOAD = 1100;


	/** 書き込み許可パーミッション確認 */
	public static final int WRITE_STORAGE_PERMISSION_CHECK = 3000;
	public static final int OPEN_SETTING_CHECK = 11_000;
	public static final int ERROR = 8000;
	public static final int PERMISSION_ERROR = 8001;

	//内部エラー
	public static final int INSIDE_ERROR = 9000;

}
