/* Stand-in for the Facebook SDK's FacebookSdk: keeps the application context. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	static Context context;

	public static void sdkInitialize(Context c) {
		context = c.getApplicationContext();
	}
}
