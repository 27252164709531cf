/*
 * Stores the Facebook user fetched by the login button on the activity and calls updateView, which
 * registers the user once the session is also open.
 */
package com.alvelix.slauncher.android.ui;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

class UserInfoChangedListener implements LoginButton.UserInfoChangedCallback { 
	final SLoginActivity activity;
	
	UserInfoChangedListener( SLoginActivity activity )
	{
		this.activity = activity;
	}
	
	
	@Override 
	public void onUserInfoFetched(GraphUser user) 
	{ 
		activity.mUser = user; 
		activity.updateView(); 
	}
}
