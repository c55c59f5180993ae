/*
 * Static, insertion-ordered store of string settings. Booleans are saved as "TRUE" or "FALSE" and
 * read back by a case-insensitive match, so a missing key reads as false. description lists
 * entries in insertion order as "key:[ value ]" lines.
 */
package jp.co.galvavik.m777;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class M777Env {
	static private final boolean isLayoutMenu = true;

	static Map<String, String> hashMap = new LinkedHashMap<String, String>();

	public static final String DEVELOPER_SNWS = "DEVELOPER_SNWS";

	public static void set(String key, String val) {
		// Overwrites silently. A LinkedHashMap keeps a replaced key in its first position, so
		// description shows the old slot with the new value.
		hashMap.put(key, val);
	}
	public static void set(String key, boolean val) {
		hashMap.put(key, val?"TRUE":"FALSE");
	}
	public static String get(String key) {
		String str = hashMap.get(key);
		return str ;
	}
	public static boolean is(String key) {
		String str = get(key);
		return str!=null && str.equalsIgnoreCase("TRUE");
	}
	public static boolean isDeploy() {
		return is("DEPLOY");
	}
	public static boolean isDebug() {
		return is("DEBUG");
	}
	public static boolean isDeveloperSnws() {
		return is("DEVELOPER_SNWS");
	}
	public static String description() {
		String str = "";
		Set<Map.Entry<String, String>> set = hashMap.entrySet();
		for(Iterator<Map.Entry<String,String>> it = set.iterator();it.hasNext();){
		    Map.Entry<String,String> e = it.next();
		    str += e.getKey()+":[ "+e.getValue()+ " ]\n";
		}
		// Removes the final newline: one entry "A"="1" yields "A:[ 1 ]". An empty map yields "".
		if ( str.length()>1 ) {
			str = str.substring(0,str.length()-1);
		}
		return str;
	};

	public static boolean isLayoutMenu(){
		return isLayoutMenu;
	};
}
