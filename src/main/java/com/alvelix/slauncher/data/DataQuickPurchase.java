/*
 * An immutable item record that ShowQuickPurchase places in StoreManager.quickPurchase.
 */
package com.alvelix.slauncher.data;

/**
 * An item offered by quick purchase; its cost is in raw cash units.
 */
public class DataQuickPurchase {
	private final String mItemId;
	private final String mItemName;
	/**
	 * Raw cash units, unlike QuickBuyItem's amount, which is the shown price times ten.
	 */
	private final int mItemCost;

	public DataQuickPurchase(String itemId, String itemName, int itemCost) {
		mItemId = itemId;
		mItemName = itemName;
		mItemCost = itemCost;
	}

	public String getItemId() {
		return mItemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public int getItemCost() {
		return mItemCost;
	}
}
