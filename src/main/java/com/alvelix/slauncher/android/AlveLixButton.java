/*
 * Adds a wrap-content button pinned to the top right of a FrameLayout. A tap opens a confirm
 * dialog, and its positive choice runs AlveLixService.logout for the host activity; the negative
 * choice only closes the dialog.
 */
package com.alvelix.slauncher.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.social.AlveLixService;

/**
 * The SDK's floating button over the game. It asks whether to log out.
 */
public class AlveLixButton extends Button implements View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * Used both to build the dialog and for the logout, which starts the login screen from this
	 * activity so that the activity gets its result.
	 */
	private final Activity mActivity;

	public AlveLixButton(Activity activity) {
		super(activity);
		mActivity = activity;
		setText(R.string.alvelix_button);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(mActivity).setMessage(R.string.alvelix_logout_confirm)
				.setPositiveButton(R.string.alvelix_logout, this).setNegativeButton(R.string.alvelix_cancel, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button has this listener, so which is never checked.
		AlveLixService.logout(mActivity);
	}
}
