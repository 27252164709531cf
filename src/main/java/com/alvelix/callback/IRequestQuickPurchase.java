/*
 * A pair of callbacks with no arguments, so a failure carries no reason.
 */
package com.alvelix.callback;

/**
 * Told by QuickPurchaseView when a quick buy request completes or fails.
 */
public interface IRequestQuickPurchase {
	void onSuccess();

	void onError();
}
