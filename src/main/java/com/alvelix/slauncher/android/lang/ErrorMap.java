/*
 * Two shared Error values whose texts start empty and are replaced by Init with the resource
 * strings; code that read a field before Init keeps the old object with its empty text.
 */
package com.alvelix.slauncher.android.lang;

import android.content.Context;

import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;

/**
 * The SDK's own errors. Init takes their texts from the resources.
 */
public class ErrorMap {
	public static Error SUCCESS = new Error(AlveLix.RESULT_OK, "");
	public static Error NETWORK_ERROR = new Error(AlveLix.RESULT_FAILED, "");

	public static void Init(Context context) {
		// Assigns new objects rather than changing the old ones, because Error has no setters.
		SUCCESS = new Error(AlveLix.RESULT_OK, context.getString(R.string.alvelix_success));
		NETWORK_ERROR = new Error(AlveLix.RESULT_FAILED, context.getString(R.string.alvelix_network_error));
	}
}
