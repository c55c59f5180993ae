package jp.co.galvavik.m777.net.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリのリソースダウンロード情報。
 * Each field keeps its default when the answer lacks its key.
 */
public class AppliDownloadResourceInfoDto {

	private String mCode = "";

	private String mMessage = "";

	private List<String> mUrls = new ArrayList<String>();

	private int mSize;

	public void setCode(String code) {
		mCode = code;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setUrls(List<String> urls) {
		mUrls = urls;
	}

	public void setSize(int size) {
		mSize = size;
	}
}
