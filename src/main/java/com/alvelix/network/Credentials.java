/*
 * Keeps the login's account type and OAuth token pair in one private preferences file; load
 * returns null until save has run once.
 */
package com.alvelix.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account type and OAuth token pair of the last login, kept in the "credentials" preferences
 * so that the login screen can log in again after a restart.
 */
public class Credentials {
	public String userType;
	private final String mToken;
	private final String mTokenSecret;

	public Credentials(String userType, String token, String tokenSecret) {
		this.userType = userType;
		mToken = token;
		mTokenSecret = tokenSecret;
	}

	public String getOAuthToken() {
		return mToken;
	}

	public String getOAuthTokenSecret() {
		return mTokenSecret;
	}

	/** Null when nothing is stored. */
	public static Credentials load(Context context) {
		SharedPreferences p = prefs(context);
		String type = p.getString("userType", null);
		// Only userType decides whether anything is stored, so token and secret may still come
		// back null.
		return type == null ? null : new Credentials(type, p.getString("token", null), p.getString("secret", null));
	}

	public void save(Context context) {
		// commit writes synchronously, so the pair is on disk when save returns.
		prefs(context).edit().putString("userType", userType).putString("token", mToken)
				.putString("secret", mTokenSecret).commit();
	}

	public static void clear(Context context) {
		// Removes every key in the file, not only the three that save writes.
		prefs(context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}
}
