/*
 * Holds the result URL returned for a shutdown, as one string.
 */
package jp.co.galvavik.m777.net.dto;

public class ShutdownDto {

	private String mResultUrl;

	public String getResultUrl() {
		return mResultUrl;
	}

	public void setResultUrl(String value) {
		mResultUrl = value;
	}

}
