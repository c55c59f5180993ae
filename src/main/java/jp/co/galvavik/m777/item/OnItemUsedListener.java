package jp.co.galvavik.m777.item;

/**
 * Told right after ItemManager.useItem has put an item in use. It runs on the network thread.
 */
public interface OnItemUsedListener {

	/**
	 * @param item 使用したアイテム
	 * @param amountUsedInMilliSecond the limit time the server gave for the item, in epoch
	 *            milliseconds
	 */
	void onItemUsed(Item item, long amountUsedInMilliSecond);
}
