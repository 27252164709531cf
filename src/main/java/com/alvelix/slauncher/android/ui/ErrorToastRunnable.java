/*
 * Shows the activity's current mMsg as a long toast. It is posted through runOnUiThread when
 * Facebook registration fails.
 */
package com.alvelix.slauncher.android.ui;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
	final FacebookRegisterHandler handler;
	
	ErrorToastRunnable( FacebookRegisterHandler handler )
	{
		this.handler = handler;
	}
	
	@Override
	public void run() 
	{
		Toast.makeText(handler.activity.mLoginActivity, handler.activity.mMsg, Toast.LENGTH_LONG).show();
	}
}
