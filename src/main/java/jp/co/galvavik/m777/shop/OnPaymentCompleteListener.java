package jp.co.galvavik.m777.shop;

/**
 * 購入完了の通知。
 * Called on the UI thread when the completion dialog is closed.
 */
public interface OnPaymentCompleteListener {

	/**
	 * @param mobadollar 購入後の残高
	 * @param callback the page's JavaScript callback name
	 */
	void onSuccess(long mobadollar, String callback);
}
