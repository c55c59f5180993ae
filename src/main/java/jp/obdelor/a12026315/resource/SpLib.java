/*
 * Returns fixed values for one downloadable resource archive through ResourceInfo: sizes, a
 * checksum, a version, the file names and a directory.
 */
package jp.obdelor.a12026315.resource;

import jp.co.galvavik.m777.net.ResourceInfo;

public class SpLib implements ResourceInfo {

	@Override
	public long getTotalFileSize() {
		return 118145300 ;
	}

	@Override
	public String getResourceVersion() {
		return "1.0";
	}

	@Override
	public String getResourceFileNameToSave() {
		return "jp.obdelor.a12026315.zip";
	}

	@Override
	public String getResourceFileNameToDownload() {
		return "jp.obdelor.a12026315.zip";
	}

	@Override
	public long getRequiredStorageSpace() {
		return 124899983;
	}

	@Override
	public String getDirectoryName() {
		return "Android/data";
	}

	@Override
	public long getCrc32CheckSum() {
		return 1726285003l;
	}

	@Override
	public String getAbsoluteDirectoryName() {
		// Gives no absolute directory; only the relative name from getDirectoryName is supplied.
		return null;
	}

}
