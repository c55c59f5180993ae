/*
 * Maps auth response strings from the server to codes, and holds a short display code for each
 * one.
 */
package jp.co.galvavik.m777.net.shop.auth;

public enum AuthResponseCode {
	OK("00","00_OK"),
	INVALID_KEY("0401", "01_invalid_key"),
	REQUIRE_AUTHORIZED_KEY("0402", "02_require_authorized_key"),
	INVALID_APPLI_ID("0403", "03_invalid_appli_id"),
	INVALID_USER("0404", "04_invalid_user"),
	UNKNOWN_ERROR("99", "");

	/**
	 * Compares str with each constant's response string, not its display code. For example,
	 * "01_invalid_key" gives INVALID_KEY, while "0401" or null gives UNKNOWN_ERROR.
	 */
	public static AuthResponseCode gen(String str){
        for(AuthResponseCode r : values()) {
        	if(r.toResponseString().equals(str)){
                return r; 
            }
        }
        return AuthResponseCode.UNKNOWN_ERROR;
	}

	private String stringCode;
	private String displayCode;

	/**
	 * The first argument is the display code and the second is the response string, which is the
	 * reverse of the field order above.
	 */
	private AuthResponseCode(String displayCode, String stringCode) {
		this.stringCode = stringCode;
		this.displayCode = displayCode;
	}

	public String toResponseString() {
		return stringCode;
	}

	public String getDisplayCode(){
		return displayCode;
	}

}
