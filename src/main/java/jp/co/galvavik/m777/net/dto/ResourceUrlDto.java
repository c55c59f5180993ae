package jp.co.galvavik.m777.net.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * リソースの URL 一覧。
 * Never null; empty when none was sent.
 */
public class ResourceUrlDto {

	private List<String> mUrls = new ArrayList<String>();

	public void setUrls(List<String> urls) {
		mUrls = (urls != null) ? urls : new ArrayList<String>();
	}

	public List<String> getUrls() {
		return mUrls;
	}
}
