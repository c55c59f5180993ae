/*
 * Holds the domain check reply: an authority string that starts empty rather than null, and a
 * response code that starts at zero.
 */
package jp.co.galvavik.m777.net.dto;

public class DomainCheckDto {

	/** app/domain：authority */
	private String authority = "";
	
	/** app/domain：レスポンスコード */
	private int cResCode = 0;

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getAuthority() {
		return authority;
	}

	public void setcResCode(int cResCode) {
		this.cResCode = cResCode;
	}

	public int getcResCode() {
		return cResCode;
	}
}
