package jp.co.galvavik.m777.dialog;

import jp.co.galvavik.m777.dialog.fragment.M7DefaultDialogFragment;

/**
 * 基底ダイアログからの結果を受け取るコールバック。<br />
 * <br />
 * (DialogFragmentを継承したものに引数で渡す)
 *
 */
public abstract class M7DialogCallback {
	
	/**
	 * 結果と一致したらtrue
	 * @param which 押下されたボタン番号
	 * @return 引数が一致していればtrue
	 */
	protected boolean isPositive(int which) {
		// These are this class's own numbers (Positive 0, Neutral 1, Negative 2), not
		// DialogInterface's BUTTON_* constants.
		return which == 0;
	}
	/**
	 * 結果と一致したらtrue
	 * @param which 押下されたボタン番号
	 * @return 引数が一致していればtrue
	 */
	protected boolean isNegative(int which) {
		return which == 2;
	}
	/**
	 * 結果と一致したらtrue
	 * @param which 押下されたボタン番号
	 * @return 引数が一致していればtrue
	 */
	protected boolean isNeutral(int which) {
		return which == 1;
	}
	
	/**
	 * ダイアログから呼ばれるコールバック
	 * @param dialog				ダイアログ
	 * @param which					押下されたボタン番号(Positive:0, Neutral:1, Negative:2)
	 * @return						呼び出し元へ返す処理結果
	 */
	public abstract boolean call(M7DefaultDialogFragment dialog, int which);
}
