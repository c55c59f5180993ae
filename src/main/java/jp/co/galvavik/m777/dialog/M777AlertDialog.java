/*
 * Base AlertDialog that uses the Holo dark theme on API 11 and up, and theme 0 below that. It
 * cannot be cancelled, swallows the search key and clears the icon. onStart and onStop set and
 * clear M777Activity's dialog-showing flag, so the activity can tell when a dialog is up.
 */
package jp.co.galvavik.m777.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import jp.co.galvavik.m777.M777Activity;

/**
 * ダイアログ
 * 
 *
 */
public class M777AlertDialog extends AlertDialog {
	private static int themeNo = THEME_HOLO_DARK; 
	static {
		if (Build.VERSION.SDK_INT < 11) {
			themeNo = 0;
		}
	}
	
	/**
	 * コンストラクター<br>
	 * <br>
	 * ダイアログの振る舞いを設定している。
	 * @param context コンテキスト
	 */
	public M777AlertDialog(Context context) {
		this(context, themeNo);
	}
	
	/**
	 * コンストラクター<br>
	 * <br>
	 * ダイアログの振る舞いを設定している。
	 * @param context コンテキスト
	 * @param theme テーマ
	 */
	public M777AlertDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);  // キャンセルキーが反応しないようにしている。
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
				// Returning true consumes only the search key; other keys get the dialog's normal
				// handling.
				return (keyCode == KeyEvent.KEYCODE_SEARCH);
			}
		});
		setIcon(0);
	}

	/**
	 * ダイアログが閉じられたときに呼び出される。<br>
	 * <br>
	 * ダイアログ表示中フラグを解除する。
	 */
	@Override
	public void onStop() {
		M777Activity.setDialogShowing(false);
		super.onStop();
	}

	/**
	 * ダイアログが表示されたときに呼び出される。<br>
	 * <br>
	 * ダイアログ表示中フラグを立てる。
	 */
	@Override
	public void onStart() {
		M777Activity.setDialogShowing(true);
		super.onStart();
	}
}
