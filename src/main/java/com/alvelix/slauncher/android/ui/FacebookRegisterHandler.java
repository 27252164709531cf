/*
 * Receives the reply to the Facebook user registration that SLoginActivity sends. Both outcomes
 * first set the activity's loginStatus, which ends the polling UserLoginTask loop, and then post
 * work to the UI thread. Success asks for a business token and posts RegisterResultRunnable.
 * Failure fills mMsg and posts ErrorToastRunnable.
 */
package com.alvelix.slauncher.android.ui;

import com.alvelix.MLog;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.facebook.FacebookSession;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.util.Utils;

class FacebookRegisterHandler implements Connection.IRequestHandler
{
	final SLoginActivity activity;
	FacebookRegisterHandler( SLoginActivity activity )
	{
		this.activity = activity;
	}
	
	public void onComplete(RequestResult result)
	{
		activity.loginStatus = SLoginActivity.LoginStatus.loginSucces;
		MLog.d("userName: ", Connection.getCurrentUser().username);
		FacebookSession.getInstance().requestBusinessToken(new FacebookRequestCallback(activity));
		final String msg = activity.mLoginActivity.getString(R.string.sgame_RegisterFacebookUser);
		// A reply code of 1 gives newUser 1, so RegisterResultRunnable shows an alert. Any other
		// code, such as 0, gives 0 and a toast instead.
		final int newUser = result.code == 1 ? 1 : 0;
		
		activity.runOnUiThread(new RegisterResultRunnable(this, newUser, msg));
							
	}

	@Override
	public void onError(com.alvelix.slauncher.android.lang.Error error, String json)
	{
		activity.loginStatus = SLoginActivity.LoginStatus.loginFailed;
		if( error != null )
		{
			activity.mMsg = error.toString();
			if(error.getCode() == 2){
				activity.mMsg = activity.mMsg+". Có thể bạn đã chuyển tài khoản Facebook sang tài khoản KhongMinh.";
			}
			// Reached only when error is non-null. With a null error, mMsg keeps whatever value it
			// held before.
			if (Utils.isEmpty(activity.mMsg))
			{
				activity.mMsg = activity.mLoginActivity.getString(R.string.sgame_LoginFailed);
			}
		
		}
		
		activity.runOnUiThread(new ErrorToastRunnable(this));
	}																																		
}
