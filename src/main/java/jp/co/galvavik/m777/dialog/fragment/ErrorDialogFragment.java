/*
 * Turns the ErrorInfo held by an ErrorDialogHandler into an error dialog with one to three
 * buttons, each bound to the action the error lists at that position. newInstance() stores the
 * handler, calls dialogSettings() to choose the texts and listeners, then sets error mode and
 * commits. At that point the listeners are only kept in fields; onActivityCreated() later attaches
 * them to the _top buttons of the built dialog. The actions can resume or retry the handler's
 * network requests, exit the app, open the town app or a store page, or start a Mobage logout.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mobage.android.Mobage;

import java.util.List;

import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity;
import jp.co.galvavik.m777.error.ErrorDialogHandler;
import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

public class ErrorDialogFragment extends M7DefaultDialogFragment {

	private static final String ERROR_10_MESSAGE = "本アプリにログインしているモバゲーIDが、モバ７に未登録です。\nモバゲーより、モバ７に会員登録を行ってからアプリを起動してください。\n※解決しない場合、「モバ７」アプリにログインしているモバゲーIDと、本アプリにログインしているモバゲーIDが異なっていないか、確認を行ってください。";
	private static final String ERROR_30_MESSAGE = "着席していません\nモバ７アプリをダウンロード後\n着席して起動してください。";

	//リトライ可能回数
	private static final int MAX_RETRY_COUNT = 3;

	/**
	 * This is the source of the error info, retry count, context and network used by the button
	 * actions, and it is set in newInstance() before dialogSettings() reads it.
	 */
	ErrorDialogHandler mErrorDialogHandler;
	/**
	 * These listeners are filled by dialogSettings(). When one stays null, onActivityCreated()
	 * leaves that button without a listener of its own.
	 */
	View.OnClickListener mPositiveListener = null;
	View.OnClickListener mNegativeListener = null;
	View.OnClickListener mNeutralListener = null;

	public ErrorDialogFragment() {
	}

	/**
	 * エラーによりFragmentが生成されます。
	 */
	public static ErrorDialogFragment newInstance(ErrorDialogHandler errorDialogHandler) {
		ErrorDialogFragment instance = new ErrorDialogFragment();
		instance.mErrorDialogHandler = errorDialogHandler;
		instance.dialogSettings();
		instance.setIsErrorMode();
		instance.commit();
		return instance;
	}

	/**
	 * 各ボタンにエラー内容に応じたリスナーを設定します。
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		View button;

		// Only the buttons that the chosen layout filled in get a listener, and each one is bound
		// to its _top view id.
		if (mPositiveListener != null) {
			button = dialog.findViewById(R.id.m7_dialog_button_positive_top);
			button.setOnClickListener(mPositiveListener);
		}
		if (mNegativeListener != null) {
			button = dialog.findViewById(R.id.m7_dialog_button_negative_top);
			button.setOnClickListener(mNegativeListener);
		}
		if (mNeutralListener != null) {
			button = dialog.findViewById(R.id.m7_dialog_button_neutral_top);
			button.setOnClickListener(mNeutralListener);
		}

	}

	/**
	 * Past MAX_RETRY_COUNT, the first two actions give two buttons. Otherwise, three listed
	 * actions give three buttons, an action info size of 2 gives two buttons, and any other case
	 * gives one. With MAX_RETRY_COUNT at 3, a retry count of 4 forces two buttons even when three
	 * actions are listed.
	 */
	public void dialogSettings() {
		int retryCount = mErrorDialogHandler.mRetryCount;
		ErrorInfo errorInfo = mErrorDialogHandler.mErrorInfo;
		//最大リトライ回数を超えるとボタンが２つになる。
		if (retryCount > MAX_RETRY_COUNT) {
			createDoubleButtonDialog(errorInfo);
		} else if (errorInfo.getActionInfo().getAction().size() == 3) {
			createTripleButtonDialog(errorInfo);
		} else if (errorInfo.getActionInfo() != null && errorInfo.getActionInfo().getActionInfoSize() == 2) {
			createDoubleButtonDialog(errorInfo);
			//エラーコードで場合分け
			if (errorInfo.getErrorNo().equalsIgnoreCase("30") && !M777Utility.hasTown(mErrorDialogHandler.getContext())) {
				setMessage(ERROR_30_MESSAGE);
			}
			if (errorInfo.getErrorNo().equalsIgnoreCase("10")) {
				setMessage(ERROR_10_MESSAGE);
			}
		} else {
			createSingleButtonDialog(errorInfo);
		}
	}

	/**
	 * The error number is put in front of the title when it is present. For example, errorNo "30"
	 * with title T gives "30: T", while a null or empty number leaves the title as it is.
	 */
	private void setTitleAndMessage(ErrorInfo errorInfo) {
		String errorNo = errorInfo.getErrorNo();
		if (errorNo == null || errorNo.equals("")) {
			setTitle(errorInfo.getTitle());
		} else {
			setTitle(errorInfo.getErrorNo() + ": " + errorInfo.getTitle());
		}
		setMessage(errorInfo.getMessage());
	}

	/**
	 * アクションボタン一個用のダイアログ。
	 *
	 * @param errorInfo {@link ErrorInfo}のオブジェクト
	 */
	private void createSingleButtonDialog(ErrorInfo errorInfo) {
		// Only the first action is used, so the list must hold at least one entry.
		List<ErrorInfo.Action> actionList = errorInfo.getActionInfo().getAction();
		setPositiveButton(actionList.get(0).getActionName());
		mPositiveListener = createButtonListener(errorInfo, actionList.get(0));
		setTitleAndMessage(errorInfo);
	}

	/**
	 * アクションボタン二個用のダイアログ。
	 *
	 * @param errorInfo {@link ErrorInfo}のオブジェクト
	 */
	public void createDoubleButtonDialog(ErrorInfo errorInfo) {
		// Positive gets action 0 and negative gets action 1, so the list needs at least two
		// entries.
		List<ErrorInfo.Action> actionList = errorInfo.getActionInfo().getAction();
		setPositiveButton(actionList.get(0).getActionName());
		mPositiveListener = createButtonListener(errorInfo, actionList.get(0));
		setNegativeButton(actionList.get(1).getActionName());
		mNegativeListener = createButtonListener(errorInfo, actionList.get(1));
		setTitleAndMessage(errorInfo);
	}

	/**
	 * アクションボタン三個用のダイアログ。
	 *
	 * @param errorInfo {@link ErrorInfo}のオブジェクト
	 */
	public void createTripleButtonDialog(ErrorInfo errorInfo) {
		// Actions 0, 1 and 2 map to positive, neutral and negative in that order, and the buttons
		// are stacked vertically.
		List<ErrorInfo.Action> actionList = errorInfo.getActionInfo().getAction();
		setPositiveButton(actionList.get(0).getActionName());
		mPositiveListener = createButtonListener(errorInfo, actionList.get(0));
		setNeutralButton(actionList.get(1).getActionName());
		mNeutralListener = createButtonListener(errorInfo, actionList.get(1));
		setNegativeButton(actionList.get(2).getActionName());
		mNegativeListener = createButtonListener(errorInfo, actionList.get(2));
		setVerticalButtonLayout();
		setTitleAndMessage(errorInfo);
	}

	/**
	 * Each named action gets its own listener, and any other action value falls to the default,
	 * which exits the app.
	 */
	private View.OnClickListener createButtonListener(ErrorInfo errorInfo, ErrorInfo.Action action) {
		View.OnClickListener listener;
		switch (action) {
			case None:
				listener = createButtonNoActionClicked();
				break;
			case StartTown:
				listener = createButtonToTownClicked();
				break;
			case StartMarket:
				listener = createButtonMarketClicked();
				break;
			case retry:
				listener = createButtonRetryClicked(errorInfo);
				break;
			case logout:
				// The handler's context is cast to Activity here, so logout actions need an
				// Activity context.
				listener = createLogoutListener(errorInfo, (Activity) mErrorDialogHandler.getContext());
				break;
			default:
				listener = createFinishAppliClicked();
		}
		return listener;
	}

	/**
	 * Noneのボタンの動作(ダイアログを閉じ、止めていたリクエストの処理を再開する。)
	 *
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createButtonNoActionClicked() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// MainFragmentが表示されていればタッチを有効に戻す
				Fragment fragment = getFragmentManager().findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString());

				if (fragment != null && fragment instanceof MainFragment) {
					((MainFragment) fragment).setTouchable(true);
				}
				// The queue was paused for this dialog; it goes on without sending the failed request again.
				mErrorDialogHandler.getNetwork().reset();
				dismiss();
			}
		};
	}

	/**
	 * 終了ボタンを押した時の動作。
	 *
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createFinishAppliClicked() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				M777Utility.exitApplication();
				dismiss();
			}


		};
	}

	/**
	 * タウンに移動を促す処理
	 *
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createButtonToTownClicked() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = mErrorDialogHandler.getContext();
				// This only logs whether the town package is installed; the branch below decides
				// with hasTown() instead.
				M7Log.d("hasApp(): " + M777Utility.hasApp(context, M777Utility.getTownPackageName()));
				if (M777Utility.hasTown(context)) {
					Intent intent = M777Utility.createTownActivityIntent(0, "", context);
					context.startActivity(intent);
				} else { //タウンアプリがない場合はダウンロードページを開く
					context.startActivity(M777Utility.createTownAppDownloadUrlIntent());
				}
				// The app exits after either launch, so the town app or the download page takes
				// its place.
				M777Utility.exitApplication();
				dismiss();
			}
		};
	}


	/**
	 * 例外発生時のリトライを促す処理。
	 * APIリクエストを再送する。
	 *
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createButtonRetryClicked(final ErrorInfo errorInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This resends the failed request, described by the error's request info, through
				// the handler's network.
				mErrorDialogHandler.getNetwork().retry(mErrorDialogHandler.getContext(), errorInfo.getRequestInfo());
				dismiss();
			}
		};
	}

	/**
	 * ゲームアプリのストアページへ遷移するボタン押下時の処理。
	 *
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createButtonMarketClicked() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//ゲームアプリのストアページに遷移
				Activity activity = (Activity) mErrorDialogHandler.getContext();
				activity.startActivity(M777Utility.createGameAppUrlIntent(activity));
				M777Utility.exitApplication();
				dismiss();
			}
		};
	}

	/**
	 * ログアウトボタン押下時の処理(ログアウトダイアログの表示)
	 *
	 * @param errorInfo {@link ErrorInfo}のオブジェクト
	 * @param activity 呼び出し元のActivity
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createLogoutListener(final ErrorInfo errorInfo, final Activity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The error dialog is dismissed right after the logout dialog is requested, so
				// these callbacks run after it is gone.
				Mobage.showLogoutDialog(new Mobage.OnLogoutComplete() {

					@Override
					public void onSuccess() {
						M7Log.d("showLogoutDialog#onSuccess()");
						// After a successful logout, the loading fragment is removed if it is
						// present; otherwise the main fragment is removed, so at most one of them
						// goes.
						if (isFragmentShowing(StartActivity.FragmentState.LOADING_FRAGMENT.toString())) {
							removeFragment(StartActivity.FragmentState.LOADING_FRAGMENT.toString());
						} else if (isFragmentShowing(StartActivity.FragmentState.MAIN_FRAGMENT.toString())) {
							removeFragment(StartActivity.FragmentState.MAIN_FRAGMENT.toString());
						}
					}

					@Override
					public void onCancel() {
						// When logout is cancelled, the same ErrorInfo is passed back to the
						// handler so the error is handled again, with 0 as the second argument.
						mErrorDialogHandler.handling(errorInfo, 0);
					}


				});
				dismiss();
			}

		};
	}


	/**
	 * 指定したFragmentが表示中かどうかを返します。
	 *
	 * @param fragmentTag {@link StartActivity.FragmentState} の文字列
	 * @return 表示中はtrue、表示中でなければfalse
	 */
	private boolean isFragmentShowing(String fragmentTag) {

		// Both fragment helpers cast the handler's context to StartActivity to reach its support
		// FragmentManager.
		StartActivity activity = (StartActivity) mErrorDialogHandler.getContext();
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(fragmentTag);

		// This yields true when a fragment with this tag is found.
		return !new Boolean(fragment == null);
	}

	/**
	 * 指定したFragmentを削除します。
	 *
	 * @param fragmentTag 削除するフラグメントのタグ
	 */
	private void removeFragment(String fragmentTag) {
		StartActivity activity = (StartActivity) mErrorDialogHandler.getContext();
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(fragmentTag);
		// The only callers check isFragmentShowing() first, so the fragment found here is expected
		// to exist.
		transaction.remove(fragment);
		transaction.commit();
	}

}
