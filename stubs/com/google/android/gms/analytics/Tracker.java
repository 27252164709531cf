/* Stand-in for Google Analytics' Tracker: logs hits instead of sending them. */
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private boolean adIdCollection;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		// Stored but never read, unlike the real tracker.
		adIdCollection = enabled;
	}

	public void send(Map<String, String> hit) {
		Log.i("GAv4", "send " + trackingId + " " + hit);
	}
}
