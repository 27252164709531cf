/*
 * Wraps the Facebook SDK. Init starts it with the application context, and requestBusinessToken
 * sends a Graph request for me on the active session, limited to token_for_business. The callback
 * runs once: onCancel right away on the calling thread when no session is open, otherwise
 * onComplete with the raw JSON or onError with Facebook's code and message when the asynchronous
 * request ends.
 */
package com.alvelix.slauncher.android.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.alvelix.slauncher.android.lang.Error;

import org.json.JSONObject;

/**
 * The SDK's requests to Facebook for the signed-in Facebook user.
 */
public class FacebookSession {
	public interface FBRequestCallback {
		void onComplete(JSONObject result);

		void onError(Error error);

		void onCancel();
	}

	private static final FacebookSession sInstance = new FacebookSession();

	public static FacebookSession getInstance() {
		return sInstance;
	}

	public void Init(Context context) {
		// Must run before any session or request of the Facebook SDK is used.
		FacebookSdk.sdkInitialize(context.getApplicationContext());
	}

	/** Asks for the user's token_for_business; onCancel when no Facebook session is open. */
	public void requestBusinessToken(final FBRequestCallback callback) {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			callback.onCancel();
			return;
		}
		Request request = Request.newGraphPathRequest(session, "me", new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					callback.onError(new Error(response.getError().getErrorCode(), response.getError().getErrorMessage()));
				} else {
					// Passed on unparsed; the caller reads token_for_business from it.
					callback.onComplete(response.getGraphObject().getInnerJSONObject());
				}
			}
		});
		Bundle params = new Bundle();
		// Without this parameter Graph returns its default fields for me instead of the business
		// token.
		params.putString("fields", "token_for_business");
		request.setParameters(params);
		// Returns at once; the Request.Callback runs when the response arrives.
		request.executeAsync();
	}
}
