/*
 * Adds a new QuickPurchaseView over the content root in onCreate and passes every activity result
 * on to it; isShowDialog reads the extra that ShowQuickPurchase sets.
 */
package com.alvelix.slauncher.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvelix.slauncher.android.AlveLix;

/**
 * Hosts QuickPurchaseView. Any result that comes back (from the add-card screen) refreshes it.
 */
public class AlveLixHomeActivity extends FragmentActivity {
	public static final String EXTRA_SHOW_DIALOG = "showDialog";
	private QuickPurchaseView mQuickPurchaseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQuickPurchaseView = new QuickPurchaseView();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, mQuickPurchaseView).commit();
	}

	/** True when opened as the quick purchase dialog, which closes after a purchase. */
	public boolean isShowDialog() {
		return getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is always replaced by REFRESH_REQUEST, so a result for request 7 still
		// reaches the view as a refresh.
		mQuickPurchaseView.onActivityResult(AlveLix.REFRESH_REQUEST, resultCode, data);
	}
}
