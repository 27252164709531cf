/*
 * Button listener for the new-user alert. It closes the dialog, then finishes the login activity
 * reached through the owner's handler.
 */
package com.alvelix.slauncher.android.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final RegisterResultRunnable owner;
	
	FinishOnClickListener( RegisterResultRunnable owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		owner.handler.activity.finish();
	}
}
