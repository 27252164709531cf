/*
 * Maps two message codes from QuickPurchaseView to one titled OK dialog on the given activity;
 * other codes are ignored. It builds and shows the dialog directly, so it must be called on the UI
 * thread.
 */
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;

import com.alvelix.slauncher.R;

/**
 * Shows the SDK screens' messages: MESSAGE_KICKOUT with the text in obj, MESSAGE_DISPLAYDIALOG
 * with the string id in arg1.
 */
public class AlveLixHandler {
	public static void handleMessage(Activity activity, Message msg) {
		if (msg.what == QuickPurchaseView.MESSAGE_KICKOUT) {
			// String.valueOf shows null as text for a missing obj instead of throwing.
			show(activity, String.valueOf(msg.obj));
		} else if (msg.what == QuickPurchaseView.MESSAGE_DISPLAYDIALOG) {
			// arg1 must be a valid string resource id, or getString throws.
			show(activity, activity.getString(msg.arg1));
		}
	}

	/**
	 * Package-private, so the SDK's screens in this package share one dialog.
	 */
	static void show(Activity activity, String text) {
		new AlertDialog.Builder(activity).setTitle(R.string.alvelix_notice).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
