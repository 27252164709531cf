/*
 * One static slot shared app-wide; ClearAll sets it back to null.
 */
package com.alvelix.slauncher.data;

/**
 * Holds the item that quick purchase offers.
 */
public class StoreManager {
	public static DataQuickPurchase quickPurchase;

	public static void ClearAll() {
		quickPurchase = null;
	}
}
