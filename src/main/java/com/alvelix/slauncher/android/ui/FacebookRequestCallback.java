/*
 * Takes the reply to the business-token request made after a successful Facebook registration and
 * stores its token_for_business on the current user. Errors and cancellation do nothing, so
 * user_token stays unchanged.
 */
package com.alvelix.slauncher.android.ui;

import com.alvelix.MLog;
import com.alvelix.slauncher.android.facebook.FacebookSession;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.data.User;

import org.json.JSONObject;

class FacebookRequestCallback implements FacebookSession.FBRequestCallback
{
	final SLoginActivity activity;
	FacebookRequestCallback( SLoginActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onComplete(final JSONObject result) 
	{
		MLog.d("ids_for_business", result.toString());
		User user = Connection.getCurrentUser();
        // optString gives an empty string when the key is absent.
        user.user_token = result.optString("token_for_business");
	}
	
	@Override
	public void onError(com.alvelix.slauncher.android.lang.Error error)
	{
	}

	@Override
	public void onCancel()
	{
	}
}
