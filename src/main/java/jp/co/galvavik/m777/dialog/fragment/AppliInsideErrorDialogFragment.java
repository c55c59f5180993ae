/*
 * Shows a fixed internal-error dialog whose only button closes it and exits the application.
 * newInstance() sets the title, the message and a single positive button label.
 * onActivityCreated() then finds that button in the built dialog and replaces its click listener
 * with the exit action.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M777Utility;

public class AppliInsideErrorDialogFragment extends M7DefaultDialogFragment {

	private static final String ERROR_TITLE = "アプリ内内部エラー";
	private static final String ERROR_MESSAGE = "アプリ内で想定外のエラーが発生しました。";


	public AppliInsideErrorDialogFragment() {
	}

	public static AppliInsideErrorDialogFragment newInstance() {
		AppliInsideErrorDialogFragment instance = new AppliInsideErrorDialogFragment();

		instance.setTitle(ERROR_TITLE)
				.setMessage(ERROR_MESSAGE)
				.setPositiveButton("終了")
				.commit();

		return instance;
	}

	/**
	 * ポジティブボタンの動作をアプリ終了処理に差し替えます。
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		// This looks up the plain positive button id, unlike the _top ids that ErrorDialogFragment
		// binds.
		View button = dialog.findViewById(R.id.m7_dialog_button_positive);
		button.setOnClickListener(new View.OnClickListener() {

			/**
			 * ダイアログを閉じてアプリを終了します。
			 * @param v ボタン
			 */
			@Override
			public void onClick(View v) {
				dismiss();
				M777Utility.exitApplication();
			}
		});
	}

}
