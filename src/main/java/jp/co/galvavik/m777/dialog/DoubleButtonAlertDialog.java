package jp.co.galvavik.m777.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 2ボタン以上のダイアログ
 * 
 *
 */
public class DoubleButtonAlertDialog extends M777AlertDialog {
	private String mTitle = "";
	private String mMessage = "";
	private String mPositiveButtonText = "";
	private String mNegativeButtonText = "";
	private OnClickListener mPositiveListener = null;
	private OnClickListener mNegativeListener = null;

	protected DoubleButtonAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Negative Buttonのテキストをセットする
	 * @param text テキスト
	 */
	public void setPositiveButtonText(String text) {
		mNegativeButtonText = text;
	}

	/**
	 * Positive Buttonのテキストをセットする
	 * @param text テキスト
	 */
	public void setNegativeButtonText(String text) {
		mPositiveButtonText = text;
	}

	/**
	 * Positive Buttonのテキストを取得する
	 * @return テキスト
	 */
	public String getPositiveButtonText() {
		return mPositiveButtonText;
	}

	/**
	 * Negative Buttonのテキストを取得する
	 * @return テキスト
	 */
	public String getNegativeButtonText() {
		return mNegativeButtonText;
	}

	/**
	 * Negative Buttonにリスナーをセットする
	 * @param listener リスナー
	 */
	public void setOnPositiveButtonClickListener(OnClickListener listener) {
		mNegativeListener = listener;
	}

	/**
	 * Positive Buttonにリスナーをセットする
	 * @param listener リスナー
	 */
	public void setOnNegativeButtonClickListener(OnClickListener listener) {
		mPositiveListener = listener;
	}

	/**
	 * Negative Buttonのリスナーを取得する
	 * @return リスナー
	 */
	public OnClickListener getOnPositiveButtonClickListener() {
		return mNegativeListener;
	}

	/**
	 * Positive Buttonのリスナーを取得する
	 * @return リスナー
	 */
	public OnClickListener getOnNegativeButtonClickListener() {
		return mPositiveListener;
	}

	/**
	 * タイトル文字列をセットする
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// A null title still reaches super, but the stored mTitle keeps its previous value, "" by
		// default.
		if (title != null)
			mTitle = title.toString();
	}

	/**
	 * タイトル文字列を取得する
	 * @return タイトル文字列
	 */
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * メッセージ文字列をセットする
	 */
	@Override
	public void setMessage(CharSequence message) {
		super.setMessage(message);
		// A null message still reaches super, but the stored mMessage keeps its previous value.
		if (message != null)
			mMessage = message.toString();
	}

	/**
	 * メッセージ文字列を取得する
	 * @return メッセージ文字列
	 */
	public String getMessage() {
		return mMessage;
	}
	
	/**
	 * PositiveButtonテキストとリスナーをセットする
	 * @param buttonText Positive Buttonテキスト
	 * @param listener Positive Buttonリスナー
	 */
	public void setPositiveButton(String buttonText, OnClickListener listener) {
		mPositiveButtonText = buttonText;
		mPositiveListener = listener;
	}

	/**
	 * NegativeButtonテキストとリスナーをセットする
	 * @param buttonText Negative Buttonテキスト
	 * @param listener Negative Buttonリスナー
	 */
	public void setNegativeButton(String buttonText, OnClickListener listener) {
		mNegativeButtonText = buttonText;
		mNegativeListener = listener;
	}

	/**
	 * ダイアログを表示する
	 */
	@Override
	public void show() {
		// Buttons are bound from the stored fields only at show time, so any setter called before
		// show() takes effect.
		setButton(BUTTON_POSITIVE, mPositiveButtonText, mPositiveListener);
		setButton(BUTTON_NEGATIVE, mNegativeButtonText, mNegativeListener);
		super.show();
	}

	/**
	 * 2ボタン以上のダイアログを構築するビルダークラス
	 * 
	 *
	 */
	public static class Builder {
		private final Context mContext;
		private String mBuilderTitle;
		private String mBuilderMessage;
		private String mBuilderPositiveButtonText;
		private String mBuilderNegativeButtonText;
		private OnClickListener mBuilderPositiveListener;
		private OnClickListener mBuilderNegativeListener;
		
		/**
		 * コンストラクター
		 * @param context コンテキスト
		 */
		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * タイトル文字列をセットする
		 * @param title タイトル文字列
		 * @return ビルダークラス
		 */
		public Builder setTitle(String title) {
			mBuilderTitle = title;
			return this;
		}

		/**
		 * メッセージ文字列をセットする
		 * @param message メッセージ文字列
		 * @return ビルダークラス
		 */
		public Builder setMessage(String message) {
			mBuilderMessage = message;
			return this;
		}

		/**
		 * PositiveButtonのテキストとリスナーをセットする
		 * @param buttonText テキスト
		 * @param listener リスナー
		 * @return ビルダークラス
		 */
		public Builder setNegativeButton(String buttonText, OnClickListener listener) {
			mBuilderPositiveButtonText = buttonText;
			mBuilderPositiveListener = listener;
			return this;
		}

		/**
		 * NegativeButtonのテキストとリスナーをセットする
		 * @param buttonText テキスト
		 * @param listener リスナー
		 * @return ビルダークラス
		 */
		public Builder setPositiveButton(String buttonText, OnClickListener listener) {
			mBuilderNegativeButtonText = buttonText;
			mBuilderNegativeListener = listener;
			return this;
		}

		/**
		 * 2ボタン以上のダイアログを構築する
		 * @return 2ボタン以上のダイアログクラス
		 */
		public DoubleButtonAlertDialog create()
		{
			// The dialog is built with setCancelable(false) and the key handling from
			// M777AlertDialog.
			DoubleButtonAlertDialog doubleDialog = new DoubleButtonAlertDialog(mContext);
			doubleDialog.setPositiveButton(mBuilderPositiveButtonText, mBuilderPositiveListener);
			doubleDialog.setNegativeButton(mBuilderNegativeButtonText, mBuilderNegativeListener);
			// Title and message are applied after the buttons. The buttons themselves are only
			// attached in show().
			doubleDialog.setTitle(mBuilderTitle);
			doubleDialog.setMessage(mBuilderMessage);
			return doubleDialog;
		}
	}
}
