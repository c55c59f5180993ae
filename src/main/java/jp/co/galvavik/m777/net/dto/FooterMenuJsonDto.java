package jp.co.galvavik.m777.net.dto;

/**
 * Result of the footer menu request. The menus themselves go to MenuPartsManager.
 */
public class FooterMenuJsonDto {

	private int mResultCode = -1;

	public void setResultCode(int resultCode) {
		mResultCode = resultCode;
	}
}
