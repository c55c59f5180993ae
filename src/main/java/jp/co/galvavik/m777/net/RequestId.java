/*
 * Maps each request kind to a server nid and an HTTP method.
 */
package jp.co.galvavik.m777.net;

public enum RequestId {
	
	/**
	 * Several constants share one nid: COOKIE and SEATINFO both use 0002, and REGULAR, REST,
	 * GET_BONUS, START_BONUS and END_BONUS all use 1002. A nid alone therefore cannot identify the
	 * constant, and any comparison must be made on the enum itself. COOKIE and SEATINFO also
	 * differ in HTTP method even though they share a nid.
	 */
	APPLI_CHECK ("0000", HttpMethodType.GET),
	COOKIE      ("0002", HttpMethodType.POST),
	SEATINFO    ("0002", HttpMethodType.GET),
	MOBADOLLAR  ("0003", HttpMethodType.GET),
	AUTH        ("0004", HttpMethodType.POST),
	DOMAIN      ("0005", HttpMethodType.POST),
	MENU        ("0008", HttpMethodType.GET),
	CASEINFO    ("1001", HttpMethodType.GET),
	REGULAR		("1002", HttpMethodType.POST),
	REST		("1002", HttpMethodType.POST),
	GET_BONUS	("1002", HttpMethodType.POST),
	START_BONUS	("1002", HttpMethodType.POST),
	END_BONUS	("1002", HttpMethodType.POST),
	/**
	 * チュートリアルのチャプター更新リクエスト
	 */
	TUTORIAL	("1003", HttpMethodType.GET),
	RESUME		("1005", HttpMethodType.POST),
	SHUTDOWN	("1009", HttpMethodType.POST),

	CREATE_TRANSACTION	("3007", HttpMethodType.POST),
	CLOSE_TRANSACTION   ("3008", HttpMethodType.POST),

	ADVERTISE   ("8000", HttpMethodType.GET),


	BUY         ("9000", HttpMethodType.POST),
	RESOURCE_LIST("9001", HttpMethodType.GET),

	/**
	 * すべてのアイテム取得
	 */
	GET_ITEM    ("9002", HttpMethodType.POST),

	USE_ITEM	("9003", HttpMethodType.POST),
	FINISH_ITEM	("9004", HttpMethodType.POST),

	/**
	 * アプリリソースのダウンロードLIST要求
	 */
	APPLI_RESOURCE("9201", HttpMethodType.GET),

	/**
	 * エラーに関するレポートを送信する
	 */
	ERROR_REPORT("9999", HttpMethodType.POST),

	RESOURCE("10002", HttpMethodType.GET),
	
	DOWNLOAD_RESOURCE("", HttpMethodType.GET);

	private final String mNid;
	private final HttpMethodType mMethodType;

	private RequestId(String nid, HttpMethodType type) {
		mNid = nid;
		mMethodType = type;
	}

	public HttpMethodType getHttpMethodType() {

		return mMethodType;
	}

	public String getNid() {

		return mNid;
	}
}
