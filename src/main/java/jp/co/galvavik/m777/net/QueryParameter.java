/*
 * Ordered list of name/value pairs that renders as a query string, joining each pair's toString
 * with "&". An empty list renders as an empty string.
 */
package jp.co.galvavik.m777.net;

import java.util.ArrayList;

public class QueryParameter extends ArrayList<M7NameValuePair> {

	private static final long serialVersionUID = 1L;

	public void add(String name, String value) {
		
		add(new M7NameValuePair(name, value));
	}
	
	public void add(String name, int value) {
		
		// An int value is stored as its decimal string, so add("bns_bb", 1) equals add("bns_bb",
		// "1").
		add(new M7NameValuePair(name, value + ""));
	}
	
	public String toQueryString() {

		StringBuilder builder = new StringBuilder();

		for (M7NameValuePair nameValuePair : this) {
			
			if (builder.length() != 0) {
				
				builder.append("&");
			}

			builder.append(nameValuePair);
		}

		return builder.toString();
	}
	
	
}
