/*
 * Returns the BuildConfig library version, prefixed with "Nana ".
 */
package jp.co.galvavik.m777;

public class NanaCore {
	public static final String getNanaLibraryVersion() {
		return "Nana " + BuildConfig.NANA_LIBRARY_VERSION;
	}
}
