/*
 * Receives a permission request's raw results and separate denied and granted signals.
 */
package jp.co.galvavik.m777.util;

public interface M7PermissionResultCallback
{
	void onPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults);

	void onDenied();
	void onGranted();
}
