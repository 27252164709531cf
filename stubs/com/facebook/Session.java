/* Stand-in for the Facebook SDK 3.x Session: one active session, opened for the sign-in user a test or run sets. */
package com.facebook;

import com.facebook.model.GraphUser;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;
	private static String signInId, signInName, signInToken;

	final String userId, userName;
	private final String token;
	/**
	 * Starts opened with no login step, unlike the Facebook SDK, whose new sessions start as
	 * CREATED.
	 */
	private SessionState state = SessionState.OPENED;

	private Session(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public static Session getActiveSession() {
		return active;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public String getAccessToken() {
		return token;
	}

	public SessionState getState() {
		return state;
	}

	/** Sets the user that sign-in answers with (null id: none); closes the active session. */
	public static void setSignInUser(String id, String name, String accessToken) {
		if (active != null)
			active.state = SessionState.CLOSED;
		active = null;
		signInId = id;
		signInName = name;
		signInToken = accessToken;
	}

	/** Stand-in hook for LoginButton: opens the active session for the sign-in user and returns that user, or null if none. */
	public static GraphUser openForSignInUser() {
		if (signInId == null)
			return null;
		if (active != null)
			active.state = SessionState.CLOSED;
		active = new Session(signInId, signInName, signInToken);
		try {
			return new GraphUser(new JSONObject().put("id", signInId).put("name", signInName));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
