/*
 * A process-wide singleton that keeps the application context from initialize and uses it to
 * answer device questions: a persisted random device id, the maker and model name, and the market
 * read from the exParams preferences. Methods that touch mContext throw NullPointerException
 * before initialize, and isReady is how callers check first. The lifecycle and back-press hooks do
 * nothing.
 */
package com.alvelix.slauncher.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Device and app facts of the SDK. Ready once initialize has run.
 */
public class Platform {
	private static final Platform sInstance = new Platform();
	private static final String SDK_VERSION = "1.0";
	private Context mContext;

	public static Platform getInstance() {
		return sInstance;
	}

	/** The other settings are kept by ConfigData. */
	public void initialize(Context context, int appId, ServerMode serverMode, String consumerKey, String consumerSecret) {
		// Keeping only the application context means no activity is held after it finishes; the
		// other arguments are not used.
		mContext = context.getApplicationContext();
	}

	public boolean isReady() {
		return mContext != null;
	}

	/**
	 * A random id made at the first call and kept in the "platform" preferences, so it names this
	 * install's play-now account.
	 */
	public String getDeviceId() {
		SharedPreferences p = mContext.getSharedPreferences("platform", Context.MODE_PRIVATE);
		String id = p.getString("deviceId", null);
		if (id == null) {
			// A UUID string has 36 characters, 32 of them hex; removing the 4 dashes and keeping
			// the first 16 gives a 16-character hex id.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			// Stored at once, so later calls and restarts return the same id; clearing the app's
			// data makes a new one.
			p.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** From the "market" key of the exParams that initialize stored. */
	public AlveLix.MarketCode getMarketCode() {
		// Mode 0 is MODE_PRIVATE; a missing key passes null to fromString, and fromString decides
		// the result for it.
		return AlveLix.MarketCode.fromString(mContext.getSharedPreferences("exParams", 0).getString("market", null));
	}

	public String getSdkVersion() {
		return SDK_VERSION;
	}

	// The platform keeps no per-activity state, so the lifecycle needs no work here.
	public void pause() {
	}

	public void resume() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void restart() {
	}

	/** The platform shows no screen of its own, so Back is never consumed. */
	public boolean onBackPressed() {
		return false;
	}

	/** The platform draws no splash or coins of its own, so it needs none of these. */
	public void registerResources(int splashLayout, int closeButton, int coinBlue, int coinWhite) {
	}
}
