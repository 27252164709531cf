/*
 * An immutable holder of the session id, which Connection sends as the session form field.
 */
package com.alvelix.slauncher.android;

/**
 * The portal session of the logged-in user.
 */
public class AlveLixSession {
	private final String mSessionId;

	public AlveLixSession(String sessionId) {
		mSessionId = sessionId;
	}

	public String getSessionId() {
		return mSessionId;
	}
}
