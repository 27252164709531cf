/* Stand-in for the Facebook SDK 3.x LoginButton: a click signs in the user set with Session.setSignInUser. */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {
	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoCallback;
	private Session.StatusCallback statusCallback;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Signs in the set user with no login dialog, unlike the Facebook SDK's button;
				// with no user set, a click does nothing.
				GraphUser user = Session.openForSignInUser();
				if (user == null)
					return;
				if (statusCallback != null)
					statusCallback.call(Session.getActiveSession(), SessionState.OPENED, null);
				if (userInfoCallback != null)
					userInfoCallback.onUserInfoFetched(user);
			}
		});
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoCallback = callback;
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		statusCallback = callback;
	}
}
