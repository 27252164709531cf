/*
 * Runs on the UI thread after a successful Facebook registration. It sets Activity.RESULT_OK with
 * no data and ends the login screen.
 */
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.widget.Toast;

class RegisterResultRunnable implements Runnable {
	final FacebookRegisterHandler handler;
	private final int newUser;
	private final String msg;
	
	RegisterResultRunnable( FacebookRegisterHandler handler, int newUser, String msg )
	{
		this.handler = handler;
		this.newUser = newUser;
		this.msg = msg;
	}
	
	@Override
	public void run()
	{
		handler.activity.setResult(Activity.RESULT_OK, null);
		// A new user must tap the alert button first, because FinishOnClickListener does the
		// finish. Otherwise a toast shows and the activity finishes at once.
		if( newUser != 0 )
		{
			handler.activity.showAlert("Thông báo", msg , new FinishOnClickListener(this));
		}
		else
		{
			Toast.makeText(handler.activity.mLoginActivity, msg, Toast.LENGTH_LONG).show();
			handler.activity.finish();
		}
							
	}
}
