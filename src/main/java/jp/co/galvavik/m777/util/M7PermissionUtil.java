/*
 * Checks and requests runtime permissions through the support library's ContextCompat and
 * ActivityCompat, with shortcuts for external-storage read and write. Each storage request passes
 * its own public request code, so the activity's permission result callback can tell the read,
 * write and combined requests apart. Every check logs its outcome through M7Log.
 */
package jp.co.galvavik.m777.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Lint annotation: callers are expected to run on API 23 or later.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class M7PermissionUtil
{
	public static int
			PERMIT_REQUEST_CODE_ReadExternalStorage = 100;
	public static int
			PERMIT_REQUEST_CODE_WriteExternalStorage = 101;
	public static int
			PERMIT_REQUEST_CODE_ReadAndWriteExternalStorage = 102;



	public static boolean checkPermission(
			@NonNull final Context c, @NonNull final String permissoin)
	{
		// Anything other than PERMISSION_GRANTED, such as a denial, gives false.
		final boolean is_granted = (ContextCompat.checkSelfPermission(
				c, permissoin) == PackageManager.PERMISSION_GRANTED);

		M7Log.d("checkPermission:" + permissoin + " is " + is_granted);

		return is_granted;
	}



	/**
	 * Read Externl Storage権限があるかどうかチェック
	 * @param c コンテクスト
	 * @return 権限があれば true,なければ false
	 */
	public static boolean isReadExternalStorage(@NonNull final Context c)
	{
		return M7PermissionUtil.checkPermission(c,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}



	/**
	 * Write Externl Storage権限があるかどうかチェック
	 * @param c コンテクスト
	 * @return 権限があれば true,なければ false
	 */
	public static boolean isWriteExternalStorage(@NonNull final Context c)
	{
		return M7PermissionUtil.checkPermission(c,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}



	/**
	 * Read/Write Externl Storage権限があるかどうかチェック
	 */
	public static boolean isReadAndWriteExternalStorage(
			@NonNull final Context c)
	{
		// Short-circuits: when read is missing, write is neither checked nor logged.
		return isReadExternalStorage(c) && isWriteExternalStorage(c);
	}



	public static void requestPermissions(
			@NonNull final Activity activity, @NonNull final String[] permissions,
			int request_code)
	{
		// The request is asynchronous; the answer arrives later in the activity's result callback
		// with request_code, not from this method.
		ActivityCompat.requestPermissions(activity,
				permissions, request_code);
	}

	public static void requestReadExternalStoragePermission(@NonNull final Activity activity)
	{
		M7PermissionUtil.requestPermissions(activity,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				M7PermissionUtil.PERMIT_REQUEST_CODE_ReadExternalStorage);
	}

	public static void requestWriteExternalStoragePermission(@NonNull final Activity activity)
	{
		M7PermissionUtil.requestPermissions(activity,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				M7PermissionUtil.PERMIT_REQUEST_CODE_WriteExternalStorage);
	}

	public static void requestReadAndWriteExternalStoragePermission(@NonNull final Activity activity)
	{
		// Both permissions go in one request under code 102, so the result arrays hold them in
		// this order.
		M7PermissionUtil.requestPermissions(activity,
				new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				},
				M7PermissionUtil.PERMIT_REQUEST_CODE_ReadAndWriteExternalStorage);
	}

}
