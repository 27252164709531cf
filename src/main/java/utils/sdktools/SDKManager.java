/*
 * init and setApp only store their argument in static fields; each call replaces the value before
 * it.
 */
package utils.sdktools;

import android.app.Activity;

/** Keeps the game activity and the SDK glue instance. */
public class SDKManager {
	static Activity activity;
	static SDKManager app;

	public static void init(Activity a) {
		activity = a;
	}

	public static void setApp(SDKManager instance) {
		app = instance;
	}
}
